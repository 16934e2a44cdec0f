/*
 * Runs a tiered ad waterfall for a screen and shows the highest-priced result in a FrameLayout. Ad
 * sources are sorted by priority and share a price-ordered pool, held statically per site id, with
 * other managers. request purges expired entries, then startPerRequest asks each tier (priority /
 * 10) in turn, its sources started together on the IO dispatcher with 3 seconds per tier, until
 * the pool holds lowerCap responses or the tiers run out. pollResponseAndShow renders the best
 * response, trims the pool to cap and relays skip, close and completion to the caller. A helper
 * fragment's lifecycle drives pause, resume and cleanup.
 */
package com.zenvorio.ad.base;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.ObservableSet;
import com.lrz.coroutine.flow.Task;
import com.lrz.coroutine.flow.net.RequestException;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.ad.base.flow.AdEmitter;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.AdSetEmitter;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.bi.AdAnalysis;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.ad.conf.PoolConfig;
import com.zenvorio.common.ui.mvp.flow.NullTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Observer of the helper fragment's lifecycle set up by with(); a manager built by the constructor
 * alone, or by with() on a non-AppCompat activity, gets no lifecycle callbacks.
 */
public class AdManager extends LifeManager implements LifecycleEventObserver {

    private final String TAG = "AD_MANAGER";
    private static final String FRAGMENT_TAG = "ad_fragment";
    /**
     * Pools shared by every manager in the process, keyed by the first configured content's site
     * id as a string; a queue outlives the manager that created it, so responses kept there can
     * serve a later manager with the same key.
     */
    public final static ConcurrentHashMap<String, PriorityBlockingQueue<IResponse<?>>> adPools = new ConcurrentHashMap<>();
    /**
     * Cp and price of the last rendered ad per site id, written on each RENDER event and read
     * through findLastAd.
     */
    private final static ConcurrentHashMap<String, LastAd> lastAds = new ConcurrentHashMap<>();

    private ArrayList<AdContent> adContents;
    private AdConfig.Data adConfig;
    private PriorityBlockingQueue<IResponse<?>> responses;
    private Lifecycle lifecycle;
    /**
     * Upper pool size: after an ad is shown, entries beyond this many, cheapest first, are
     * discarded.
     */
    private int cap = 6;
    /**
     * Pool size that ends the waterfall early; once reached, the best response is shown without
     * asking lower tiers.
     */
    private int lowerCap = 3;
    /**
     * Responses rendered and not yet closed; they receive pause and resume, and are destroyed on
     * close or on destroy.
     */
    private final LinkedList<IResponse<?>> responsesShowing = new LinkedList<>();

    public AdManager(AdConfig.Data adConfig) {
        this.adConfig = adConfig;
        if (adConfig == null) return;

        ArrayList<AdContent> adContents = adConfig.adContentList;
        if (adContents == null && adConfig.defaultAdContentList == null) return;
        this.adContents = adContents;
        // The default list is used only when the main list is null; an empty main list is kept as
        // is and leaves the manager without a pool.
        if (adContents == null) this.adContents = adConfig.defaultAdContentList;
        // Returning here leaves responses null, so request must check adContents before it touches
        // the pool.
        if (this.adContents.isEmpty()) return;

        final PoolConfig poolConfig = adConfig.poolConfig;
        if (poolConfig != null) {
            // Clamps both bounds so lowerCap is at least 1 and cap is not below it, e.g. lowerCap
            // 0 and cap 0 become 1 and 2, and lowerCap 3 with cap 2 gives cap 4.
            lowerCap = poolConfig.lowerCap;
            if (lowerCap <= 0) lowerCap = 1;
            cap = poolConfig.cap;
            if (cap < lowerCap) cap = lowerCap + 1;
        }

        // The key comes from the first content before the priority sort below, so it follows the
        // configured order.
        final String poolKey = "" + this.adContents.get(0).getSiteId();

        responses = adPools.get(poolKey);
        if (responses == null) {
            // The comparator puts the highest price at the head, so poll and peek return the most
            // valuable response; the initial capacity is only a sizing hint for this unbounded
            // queue.
            responses = new PriorityBlockingQueue<>(this.lowerCap, (o1, o2) -> (int) (o2.getPrice() - o1.getPrice()));
            adPools.put(poolKey, responses);
        }

        // Bubble sort by ascending priority done in place on the config's own list; only a strict
        // greater-than swaps, so equal priorities keep their configured order.
        for (int x = 0; x < this.adContents.size() - 1; x++) {//遍历的次数
            for (int j = 0; j < this.adContents.size() - x - 1; j++) {//从头开始比较
                if (this.adContents.get(j).getPriority() > this.adContents.get(j + 1).getPriority()) {//比较
                    AdContent temp = this.adContents.get(j);
                    this.adContents.set(j, this.adContents.get(j + 1));
                    this.adContents.set(j + 1, temp);
                }
            }
        }

    }

    /**
     * Reuses or adds a headless fragment tagged ad_fragment and observes its lifecycle, so several
     * managers on one activity share that fragment. For a non-AppCompat activity no lifecycle is
     * attached and the callbacks are not called automatically.
     */
    public static AdManager with(@NonNull Activity activity, @NonNull AdConfig.Data adConfig) {
        AdManager adManager = new AdManager(adConfig);
        if (activity instanceof AppCompatActivity) {
            final FragmentManager supportFragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            Fragment fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new Fragment();
                supportFragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            }
            adManager.lifecycle = fragment.getLifecycle();
            adManager.lifecycle.addObserver(adManager);
        }
        return adManager;
    }

    /**
     * Same as the activity form, but through the child fragment manager, so the helper follows the
     * host fragment's lifecycle.
     */
    public static AdManager with(@NonNull Fragment fragment, @NonNull AdConfig.Data adConfig) {
        AdManager adManager = new AdManager(adConfig);
        final FragmentManager supportFragmentManager = fragment.getChildFragmentManager();
        Fragment fragmentChild = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragmentChild == null) {
            fragmentChild = new Fragment();
            supportFragmentManager.beginTransaction().add(fragmentChild, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        adManager.lifecycle = fragmentChild.getLifecycle();
        adManager.lifecycle.addObserver(adManager);
        return adManager;
    }

    /**
     * Starts one ad request for lay and returns an observable of AdCode values: SUCCESS once an ad
     * is taken from the pool, later SKIP, CLOSE or COMPLETE from the shown ad, or NO_AD when
     * nothing is available.
     */
    public Observable<Integer> request(@NonNull FrameLayout lay, @NonNull AdRequest adRequest) {
        AdEmitter requestEmitter = new AdEmitter(adRequest);
        Observable<Integer> observable = CoroutineLRZContext.Create(requestEmitter);

        observable = observable.error(Dispatcher.MAIN, e -> LLog.e(TAG, e.getMessage(), e));

        if (adContents == null || adContents.isEmpty()) {
            // Without contents, responses is null, so this early return must come before the pool
            // scan below.
            CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> requestEmitter.next(AdCode.NO_AD));
            return observable;
        }
        // Expired entries are purged from the shared pool before they can count toward lowerCap;
        // each is destroyed using the ecpm level and content of the current highest-priced
        // response as reference, which may be the expired entry itself.
        final Iterator<IResponse<?>> iResponseIt = responses.iterator();//过滤掉无效的广告
        while (iResponseIt.hasNext()) {
            IResponse<?> next = iResponseIt.next();
            if (!next.isValid()) {
                IResponse<?> nextMaxEcp = responses.peek();
                if (nextMaxEcp == null) nextMaxEcp = next;
                next.destroy(ReleaseCode.EXPIRED, nextMaxEcp.getContent().getEcpmLevel(), nextMaxEcp.getContent());
                report(new ResponseEv(next, AdSDKCode.REMOVE_TIME_OUT), nextMaxEcp);
                iResponseIt.remove();
            }
        }
        // Held weakly so a pending request does not keep the layout alive; once the layout is
        // gone, the waterfall stops without emitting anything.
        final WeakReference<FrameLayout> finalLay = new WeakReference<>(lay);
        // A copy that requestPer consumes tier by tier, leaving the sorted adContents intact for
        // later requests.
        final LinkedList<AdContent> adContentsFor = new LinkedList<>(adContents);


        // Filled before any client runs, because pool reports read request.cap from each response.
        adRequest.setRequestTime(SystemClock.uptimeMillis());
        adRequest.setSiteCfgId(adConfig.siteCfgId);
        adRequest.setCap(cap);
        adRequest.setLowerCap(lowerCap);
        adRequest.setEnableMatNotify(adConfig.enableMatNotify);
        startPerRequest(adContentsFor, requestEmitter, finalLay, adRequest);
        return observable;
    }

    /**
     * Runs one tier and picks the next step; when requestPer finds no contents left, it shows
     * whatever the pool holds, which may mean NO_AD.
     */
    private void startPerRequest(LinkedList<AdContent> adContentsFor, AdEmitter requestEmitter, WeakReference<FrameLayout> finalLay, AdRequest adRequest) {
        Observable<Integer> perRequest = requestPer(adContentsFor, adRequest);
        if (perRequest != null) {
            // A 3000 ms timer on the main dispatcher bounds each tier, so a client that never
            // answers cannot hold the waterfall.
            final Observable<Void> obTimeout = CoroutineLRZContext.Create(new NullTask()).thread(Dispatcher.MAIN).delay(3000).subscribe(o -> LLog.w(TAG, "当前阶响应超时"));
            // The tier and the timer are combined with CreateOr; its result moves on to
            // onPerReqComplete on the main dispatcher, and the timer is then cancelled.
            ObservableSet.CreateOr(false, perRequest, obTimeout)
                    .subscribe(Dispatcher.MAIN, integer -> {
                        onPerReqComplete(adContentsFor, requestEmitter, finalLay, adRequest);
                        obTimeout.cancel();
                    })
                    .error(e -> LLog.w(TAG, "当前阶请求错误", e))
                    .execute();
        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> pollResponseAndShow(requestEmitter, finalLay));
        }
    }

    /**
     * Example with lowerCap 3: a first tier that pools two responses leaves size 2, so the next
     * tier runs; if that adds one more, size 3 triggers the show. The count includes entries other
     * managers added to the same shared pool.
     */
    private void onPerReqComplete(LinkedList<AdContent> adContentsFor, AdEmitter requestEmitter, WeakReference<FrameLayout> finalLay, AdRequest adRequest) {
        final FrameLayout lay = finalLay.get();
        if (lay == null) return;
        if (responses.size() >= lowerCap) {
            pollResponseAndShow(requestEmitter, finalLay);//访问队列拿广告
        } else {
            startPerRequest(adContentsFor, requestEmitter, finalLay, adRequest);
        }
    }

    /**
     * Takes the highest-priced response, renders it with an emitter that relays its events to
     * requestEmitter, and tracks it as showing.
     */
    private void pollResponseAndShow(AdEmitter requestEmitter, WeakReference<FrameLayout> finalLay) {
        final FrameLayout lay = finalLay.get();
        if (lay == null) return;
        final IResponse<?> response = pollResponse();//访问队列拿广告
        if (response != null) {//队列有广告直接展示
            requestEmitter.next(AdCode.SUCCESS);
            for (IResponse<?> r : responses) {
                LLog.d(TAG, "当前广告池：cp=" + r.getCp() + ",price=" + r.getPrice());
            }
            LLog.d(TAG, "当前使用：cp=" + response.getCp() + ",price=" + response.getPrice());
            response.render(finalLay.get(), createResponseEmitter(requestEmitter));//响应对象渲染自己
            // Tracked so lifecycle calls, CLOSE handling and onDestroy can reach the rendered ad.
            responsesShowing.add(response);

            //消耗之后尝试清除多余池子
            if (responses.size() > cap) {
                // The queue's iterator follows no price order, so a sorted copy finds the entries
                // past cap; with cap 6 and 8 left in the pool, the two cheapest are destroyed as
                // DISCARDED and removed.
                final List<IResponse<?>> byPrice = new ArrayList<>(responses);
                Collections.sort(byPrice, responses.comparator());
                final Iterator<IResponse<?>> iResponseIt = byPrice.iterator();
                int num = 0;
                while (iResponseIt.hasNext()) {
                    final IResponse<?> next = iResponseIt.next();
                    if (num >= cap) {
                        IResponse<?> nextMaxEcp = responses.peek();
                        if (nextMaxEcp == null) nextMaxEcp = next;
                        next.destroy(ReleaseCode.DISCARDED, nextMaxEcp.getContent().getEcpmLevel(), nextMaxEcp.getContent());
                        report(new ResponseEv(next, AdSDKCode.REMOVE_POOL_FULL), nextMaxEcp);
                        responses.remove(next);
                    }
                    num++;
                }
            }
        } else {
            requestEmitter.next(AdCode.NO_AD);
        }
    }

    /**
     * Builds one tier from the front of the sorted list, where a tier is priority divided by 10;
     * priorities 11, 15 and 23 give tiers 1, 1 and 2, so the first call takes 11 and 15 and leaves
     * 23. Returns null when the list is empty.
     */
    @Nullable
    private Observable<Integer> requestPer(LinkedList<AdContent> adContentsFor, AdRequest adRequest) {
        if (adContentsFor.isEmpty()) return null;

        final int p = adContentsFor.getFirst().getPriority() / 10;
        final ArrayList<Observable<ResponseEv>> observables = new ArrayList<>();
        final AdSetEmitter adSetEmitter = new AdSetEmitter();
        ResponseEmitter responseEmitter;
        AdContent adContent;
        // The update re-reads the new head's tier and the loop ends once it exceeds p; the break
        // below is needed because getFirst on an empty list throws.
        for (int i = p; i <= p; i = adContentsFor.getFirst().getPriority() / 10) {//当前阶，请求数据,通过接口访问
            adContent = adContentsFor.removeFirst();
            responseEmitter = new ResponseEmitter();
            // Each response emitter is subscribed before requestClient starts its client; the list
            // is used only for its size.
            observables.add(createResponseEmitter(responseEmitter, adSetEmitter, adRequest));//创建响应器
            requestClient(adContent, responseEmitter);
            if (adContentsFor.isEmpty()) break;
        }
        if (observables.isEmpty()) return null;
        LLog.i(TAG, "当前阶数量 num=" + observables.size());

        // Each content's outcome calls adSetEmitter.next(1) once, so this tells the set emitter
        // how many outcomes make up the tier.
        adSetEmitter.setMax(observables.size());
        return CoroutineLRZContext.Create(adSetEmitter)
                .subscribe(integer -> LLog.i(TAG, "当前阶请求完毕，num=" + integer));
    }

    /**
     * Emitter for a rendered ad: reports each event, maps CLOSE, SKIP and COMPLETE to AdCode
     * values on the caller's observable, and records the last rendered ad per site.
     */
    private ResponseEmitter createResponseEmitter(@NonNull AdEmitter requestEmitter) {
        final ResponseEmitter emitter = new ResponseEmitter();
        CoroutineLRZContext.Create(emitter)
                .subscribe(responseEv -> {
                    report(responseEv);
                    switch (responseEv.code) {
                        case AdSDKCode.CLOSE://广告关闭，dp层的事件
                            requestEmitter.next(AdCode.CLOSE);

                            // On close the ad is found in the showing list by identity, removed
                            // and destroyed as USED, so onDestroy does not release it again.
                            final Iterator<IResponse<?>> iResponseIt = responsesShowing.iterator();
                            while (iResponseIt.hasNext()) {
                                IResponse<?> next = iResponseIt.next();
                                if (next == responseEv.getResponse()) {
                                    iResponseIt.remove();
                                    next.destroy(ReleaseCode.USED, next.getContent().getEcpmLevel(), next.getContent());
                                    break;
                                }
                            }
                            break;
                        case AdSDKCode.SKIP:
                            requestEmitter.next(AdCode.SKIP);
                            break;
                        case AdSDKCode.COMPLETE://完播
                            requestEmitter.next(AdCode.COMPLETE);
                            break;
                    }
                    // RENDER is checked outside the switch; it stores cp and price under the
                    // content's site id for findLastAd.
                    if (responseEv.code == AdSDKCode.RENDER) {
                        lastAds.put("" + responseEv.getResponse().getContent().getSiteId(), new LastAd(responseEv.getResponse().getCp(), responseEv.getResponse().getPrice()));
                    }
                });
        return emitter;
    }


    /**
     * Emitter for one SDK request in a tier; each path, whether error event, success or thrown
     * error, calls adSetEmitter.next(1), so every content counts once toward the tier.
     */
    private Observable<ResponseEv> createResponseEmitter(@NonNull ResponseEmitter responseEmitter, @NonNull AdSetEmitter adSetEmitter, @NonNull AdRequest adRequest) {
        return CoroutineLRZContext.Create(responseEmitter)
                .subscribe(responseEv -> {
                    // The request must be attached before report, which reads response.request.cap
                    // for pool events.
                    responseEv.getResponse().setRequest(adRequest);
                    report(responseEv);
                    if (responseEv.code == AdSDKCode.ERROR) {//请求失败
                        adSetEmitter.next(1);
                        LLog.w(TAG, "sdk请求失败,cp=" + responseEv.getResponse().getCp() + ",placeId=" + responseEv.getResponse().getContent().getPlaceId() + ",price=" + responseEv.getResponse().getPrice());
                    }
                    if (responseEv.code == AdSDKCode.SUCCESS) {//请求成功
                        // checkAdd runs before the count, so the pool size is current when the
                        // tier completes.
                        checkAdd(responseEv.getResponse());
                        adSetEmitter.next(1);
                        LLog.d(TAG, "sdk请求成功,cp=" + responseEv.getResponse().getCp() + ",placeId=" + responseEv.getResponse().getContent().getPlaceId() + ",price=" + responseEv.getResponse().getPrice());
                    }
                })
                .error(throwable -> {
                    adSetEmitter.next(1);
                    LLog.e(TAG, throwable.getMessage(), throwable);
                });
    }

    /**
     * Looks up the client by cp and starts its request on the IO dispatcher; a missing cp, app key
     * or place id, or an unknown cp, is sent to the emitter as a RequestException with CONF_ERROR,
     * and a failure of this task is sent as ERROR_UN_KNOW.
     */
    public void requestClient(@NonNull AdContent content, @NonNull ResponseEmitter emitter) {
        CoroutineLRZContext.Create(new Task<Void>() {
            @Override
            public Void submit() {
                if (!TextUtils.isEmpty(content.getCp()) && !TextUtils.isEmpty(content.getAppKey()) && !TextUtils.isEmpty(content.getPlaceId())) {
                    final IAdClient adClient = ClientFactory.getClient(content.getCp());
                    if (adClient == null) {
                        emitter.next(new RequestException("未匹配到厂商,cp=" + content.getCp(), AdErrorCode.CONF_ERROR));
                        return null;
                    }
                    LLog.i(TAG, "开始请求,cp=" + content.getCp() + ",placeId=" + content.getPlaceId());
                    adClient.request(content, emitter);
                } else {
                    emitter.next(new RequestException("配置错误，cp=" + content.getCp() + ",key=" + content.getAppKey() + ",placeId=" + content.getPlaceId(), AdErrorCode.CONF_ERROR));
                }
                return null;
            }
        })
                .thread(Dispatcher.IO)
                .error(throwable -> emitter.next(new RequestException("request client error", AdErrorCode.ERROR_UN_KNOW)))
                .execute();
    }

    /**
     * Drops a bidding response priced below its content's ecpm level as FAIL, e.g. level 50 with
     * price 30, while a non-bidding response at that price is pooled. REMOVE_LOWER has no case in
     * report, so the drop reaches only the log.
     */
    public void checkAdd(IResponse<?> response) {
        if (response != null) {
            if (response.getContent().getEcpmLevel() > response.getPrice() && response.isBidding()) {
                response.destroy(ReleaseCode.FAIL, response.getContent().getEcpmLevel(), response.getContent());
                report(new ResponseEv(response, AdSDKCode.REMOVE_LOWER));
                LLog.d(TAG, "价格太低，丢弃：" + response.getCp() + "  price=" + response.getPrice());
            } else {
                addResponse(response);
                final IResponse<?> nextMaxEcp = responses.peek();
                // Reported after the offer, so the head passed in already reflects this response.
                report(new ResponseEv(response, AdSDKCode.ADD_POOL), nextMaxEcp);
                LLog.d(TAG, "加入池子：" + response.getCp() + "  price=" + response.getPrice());
            }
        }
    }

    private void addResponse(IResponse<?> response) {
        responses.offer(response);
    }

    private IResponse<?> pollResponse() {
        return responses.poll();
    }

    private void report(ResponseEv responseEv) {
        report(responseEv, responseEv.getResponse());
    }

    /**
     * Sends one analytics event per known code, with the pool size at call time; nextMaxEcp is the
     * reference response and is dereferenced for ADD_POOL, REMOVE_TIME_OUT and REMOVE_POOL_FULL,
     * so it must be non-null there. Codes without a case, such as SKIP or COMPLETE, send nothing.
     */
    private void report(ResponseEv responseEv, IResponse<?> nextMaxEcp) {
        int size = 0;
        if (responses != null) size = responses.size();
        switch (responseEv.code) {
            case AdSDKCode.ADD_POOL:
                AdAnalysis.newAdvertisementPool(responseEv, PoolAct.POOL_ADD,"", String.valueOf(responseEv.getResponse().request.cap), String.valueOf(size), "", String.valueOf(nextMaxEcp.request.cap), nextMaxEcp ,0);
                break;
            case AdSDKCode.RENDER: {
                final IResponse<?> used = responseEv.getResponse();
                AdAnalysis.newAdvertisementPool(responseEv, PoolAct.POOL_USE, "", String.valueOf(responseEv.getResponse().request.cap), String.valueOf(size), "", String.valueOf(used.request.cap), used, 0);
                break;
            }
            case AdSDKCode.CLOSE:
                AdAnalysis.newAdvertisementEnd(responseEv);
                break;
            case AdSDKCode.REMOVE_TIME_OUT://包括清除无效的
                AdAnalysis.newAdvertisementPool(responseEv, PoolAct.POOL_IS_EXPIRED,"",String.valueOf(responseEv.getResponse().request.cap), String.valueOf(size), "", String.valueOf(nextMaxEcp.request.cap), nextMaxEcp,0);
                break;
            case AdSDKCode.REMOVE_POOL_FULL:
                AdAnalysis.newAdvertisementPool(responseEv, PoolAct.POOL_CAP, "",String.valueOf(responseEv.getResponse().request.cap), String.valueOf(size), "", String.valueOf(nextMaxEcp.request.cap), nextMaxEcp,0);
                break;
            case AdSDKCode.REQUEST:
                AdAnalysis.advertisementNeedShow(responseEv);
                break;
            case AdSDKCode.CLICK:
                AdAnalysis.newAdvertisement(responseEv, true);
                break;
            case AdSDKCode.SHOW:
                AdAnalysis.newAdvertisement(responseEv, false);
                break;
            case AdSDKCode.SUCCESS:
                AdAnalysis.newAdvertisementLoad(responseEv);
                break;
            case AdSDKCode.ERROR:
                AdAnalysis.newAdvertisementLoadError(responseEv,"");
                break;
        }
    }


    /**
     * Forwards each lifecycle event of the helper fragment to the matching LifeManager callback;
     * events without a case are ignored.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_PAUSE:
                onPause();
                break;
            case ON_CREATE:
                onCreate();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_DESTROY:
                onDestroy();
                break;
            case ON_START:
                onStart();
                break;
            case ON_STOP:
                onStop();
                break;
        }
    }

    /**
     * Pause and resume reach only ads that are showing, not those waiting in the pool.
     */
    @Override
    public void onPause() {
        for (IResponse<?> response : responsesShowing) {
            response.onPause();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        for (IResponse<?> response : responsesShowing) {
            response.onResume();
        }
    }

    /**
     * Releases the manager and thins the shared pool: a response that is cacheable and still valid
     * stays for the next manager with the same key, an expired one is destroyed as EXPIRED and
     * reported, and any other is released through onDestroy and removed. Ads still showing are
     * released as USED.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.lifecycle != null) this.lifecycle.removeObserver(this);
        adContents = null;
        adConfig = null;
        this.lifecycle = null;
        if (responses != null) {
            final Iterator<IResponse<?>> iResponseIt = responses.iterator();
            while (iResponseIt.hasNext()) {
                final IResponse<?> next = iResponseIt.next();
                if (next.canCache() && next.isValid()) continue;
                if (!next.isValid()) {
                    IResponse<?> nextMaxEcp = responses.peek();
                    if (nextMaxEcp == null) nextMaxEcp = next;
                    next.destroy(ReleaseCode.EXPIRED, nextMaxEcp.getContent().getEcpmLevel(), nextMaxEcp.getContent());
                    report(new ResponseEv(next, AdSDKCode.REMOVE_TIME_OUT), nextMaxEcp);
                } else {
                    next.onDestroy();
                }
                iResponseIt.remove();
            }
        }

        for (IResponse<?> response : responsesShowing) {
            response.destroy(ReleaseCode.USED, response.getContent().getEcpmLevel(), response.getContent());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * The key is the site id as a decimal string; returns null if no ad for that site has rendered
     * since the class loaded.
     */
    public static LastAd findLastAd(String siteID) {
        return lastAds.get(siteID);
    }
}
