/*
 * Placeholder that covers a page with an image, a message and, for errors, a retry button. It
 * starts hidden; show picks the empty or error look and records the status, and hide removes it
 * again. Texts and images come from XML attributes when given, otherwise from app resources.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenvorio.qingcheng.R;

public class DefaultPageView extends FrameLayout {

    private ImageView imageDefault;
    private TextView textDefault;
    private TextView textButton;

    private String textEmpty;
    private String textError;
    private Drawable drawableEmpty;
    private Drawable drawableError;
    /**
     * Holds the status last passed to show. It reads ERROR before show is first called, even while
     * the view is hidden.
     */
    public int pageStatus = PageStatus.ERROR;

    public DefaultPageView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public DefaultPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DefaultPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // 构造布局
        inflate(context, R.layout.view_default_page, this);
        // 设置默认隐藏
        hide();

        // Only the constructors that receive an AttributeSet read custom attributes. The
        // one-argument constructor goes straight to the resource defaults.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultPageView);
            textEmpty = typedArray.getString(R.styleable.DefaultPageView_defaultEmptyText);
            textError = typedArray.getString(R.styleable.DefaultPageView_defaultErrorText);
            drawableEmpty = typedArray.getDrawable(R.styleable.DefaultPageView_defaultEmptyImg);
            drawableError = typedArray.getDrawable(R.styleable.DefaultPageView_defaultErrorImg);

            typedArray.recycle();
        }

        // An absent attribute reads as null, so each of the four values falls back on its own. For
        // example, a custom empty text still pairs with the default empty image.
        if (textEmpty == null) textEmpty = context.getString(R.string.default_empty);
        if (textError == null) textError = context.getString(R.string.default_error);
        if (drawableEmpty == null) drawableEmpty = ContextCompat.getDrawable(context, R.mipmap.default_empty);
        if (drawableError == null) drawableError = ContextCompat.getDrawable(context, R.mipmap.default_error);

        imageDefault = findViewById(R.id.image_default);
        textDefault = findViewById(R.id.text_default);
        textButton = findViewById(R.id.button_default);
    }

    /**
     * 页面的状态
     */
    public void show(@PageStatus int pageStatus) {
        setVisibility(VISIBLE);
        this.pageStatus = pageStatus;
        // A value outside the two statuses still makes the view visible and stores the status, but
        // leaves the image, text and button as the previous call set them.
        switch (pageStatus) {
            case PageStatus.ERROR:
                imageDefault.setImageDrawable(drawableError);
                textDefault.setText(textError);
                textButton.setVisibility(VISIBLE);
                break;
            case PageStatus.EMPTY:
                imageDefault.setImageDrawable(drawableEmpty);
                textDefault.setText(textEmpty);
                textButton.setVisibility(GONE);
                break;
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The listener is attached here, but the button can only be tapped while it is visible, which
     * show allows only in the ERROR state.
     */
    public void setOnRefreshClick(View.OnClickListener clickListener) {
        textButton.setOnClickListener(clickListener);
    }
}
