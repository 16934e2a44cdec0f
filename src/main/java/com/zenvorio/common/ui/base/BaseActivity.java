package com.zenvorio.common.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities; screens with a presenter go through YLBaseActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
