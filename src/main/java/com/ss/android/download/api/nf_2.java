/*
 * Builder-style interface in which each nf overload takes one object or a string and returns an
 * nf_2, so calls can be chained. The no-argument nf() returns void.
 */
package com.ss.android.download.api;

import androidx.annotation.NonNull;

import com.ss.android.download.api.config.i;
import com.ss.android.download.api.config.if_;
import com.ss.android.download.api.config.n;
import com.ss.android.download.api.config.pe;
import com.ss.android.download.api.config.q;
import com.ss.android.download.api.config.v;
import com.ss.android.download.api.config.yx;
import com.ss.android.download.api.model.nf;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

public interface nf_2 {

    nf_2 nf(@NonNull n iDownloadTaskListener);

    nf_2 nf(@NonNull i iDownloadBaseConfiguration);

    nf_2 nf(@NonNull nf downloadModel);

    nf_2 nf(@NonNull if_ iDownloadEventConfig);

    nf_2 nf(@NonNull q iDownloadHandleInterceptor);

    nf_2 nf(@NonNull yx iDownloadDepend);

    nf_2 nf(@NonNull pe iDownloadMonitorDepend);

    nf_2 nf(DownloaderBuilder downloaderBuilder);

    nf_2 nf(v webDownloadDepend);

    nf_2 nf(String q);

    void nf();

}
