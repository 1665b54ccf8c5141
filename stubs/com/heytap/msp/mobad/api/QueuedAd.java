// Stand-in of the OPPO mobile ad SDK: no registry serves it. It serves only ads that a test queues (QueuedAd).
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * One ad that a test's own call queues for an ad slot (the pos id the code passes). A load takes the
 * next one queued for its slot; with none queued it fails with NO_FILL. A queued null answers a
 * native load with an empty list.
 */
public class QueuedAd implements INativeAdvanceData, INativeAdData {
    public static final int NO_FILL = 1;
    /** Reward video outcomes. */
    public static final int WATCHED = 0, CLOSED_EARLY = 1, PLAY_ERROR = 2;

    private static final Map<String, LinkedList<QueuedAd>> QUEUE = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public String title, desc, clickBnText, iconUrl, imgUrl, logoUrl;
    /** 3 icon, 13 video, other image. */
    public int creativeType;
    public boolean valid = true;
    public boolean clicked;
    public int outcome = WATCHED;

    private INativeAdvanceInteractListener interactListener;

    public static void queue(String posId, QueuedAd ad) {
        QUEUE.computeIfAbsent(posId, k -> new LinkedList<>()).add(ad);
    }

    public static void clear() {
        QUEUE.clear();
    }

    /** Whether anything is queued for the slot; a queued null counts. */
    public static boolean has(String posId) {
        LinkedList<QueuedAd> ads = QUEUE.get(posId);
        return ads != null && !ads.isEmpty();
    }

    public static QueuedAd take(String posId) {
        return QUEUE.get(posId).removeFirst();
    }

    public static String noFill(String posId) {
        return "no ad for " + posId;
    }

    /** Answers a load on the main looper: the next ad queued for the slot, or a no-fill failure. */
    public static void load(String posId, Consumer<QueuedAd> onAd, BiConsumer<Integer, String> onFailed) {
        QueuedAd ad = has(posId) ? take(posId) : null;
        post(() -> {
            if (ad == null) {
                onFailed.accept(NO_FILL, noFill(posId));
            } else {
                onAd.accept(ad);
            }
        });
    }

    /** SDK answers come on the main looper after the call returns. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    private static List<INativeAdFile> files(String url) {
        return url == null ? Collections.emptyList() : Collections.singletonList(() -> url);
    }

    @Override public String getTitle() { return title; }
    @Override public String getDesc() { return desc; }
    @Override public String getClickBnText() { return clickBnText; }
    @Override public List<INativeAdFile> getIconFiles() { return files(iconUrl); }
    @Override public List<INativeAdFile> getImgFiles() { return files(imgUrl); }
    @Override public INativeAdFile getLogoFile() { return logoUrl == null ? null : () -> logoUrl; }
    @Override public int getCreativeType() { return creativeType; }
    @Override public boolean isAdValid() { return valid; }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        interactListener = listener;
    }

    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (interactListener != null) interactListener.onClick();
            });
        }
        post(() -> {
            if (interactListener != null) interactListener.onShow();
        });
    }

    @Override
    public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
        post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
        });
    }

    @Override public void release() { }

    /** Show and click reports to the SDK: nothing more to do here. */
    @Override public void onAdShow(View view) { }
    @Override public void onAdClick(View view) { }
}
