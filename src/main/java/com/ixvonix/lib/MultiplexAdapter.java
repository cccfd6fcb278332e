/*
 * Implements many unrelated callback and factory interfaces in a single class, where the int kind
 * chosen at construction selects behaviour inside the multi-branch methods. apply, evaluate,
 * fromBundle and produce switch on kind, and each sends unlisted values to its default branch. The
 * remaining methods ignore kind and always behave the same. Media methods forward to static
 * helpers of ExoPlayer or its copy under bidmachine. produce reads from the database or from
 * ExecuteStateRepository and hands the list to a ResultSink. Callers must pair each instance's
 * kind with the interface they use it through.
 */
package com.ixvonix.lib;

import android.graphics.ColorFilter;
import android.os.Bundle;

import androidx.room.util.DBUtil;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.PushTestActivity;
import com.norsalix.art.activity.SplashActivity;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.view.PaintingTaskView;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smartcross.app.pushmsg.IdlePushMsgManager;
import com.zmaticoo.sdk.base.network.Networking;

import io.bidmachine.Function;
import io.bidmachine.ads.networks.nast.NastParams;
import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.StreamKey;
import io.bidmachine.media3.extractor.metadata.id3.Id3Decoder;
import io.bidmachine.media3.extractor.mp3.Mp3Extractor;
import io.bidmachine.media3.extractor.mp4.Mp4Extractor;
import io.bidmachine.media3.extractor.mp4.Track;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MultiplexAdapter implements ValueSource, Bundleable.Creator, ChunkExtractor.Factory, ProgressiveMediaExtractor.Factory, io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor.Factory, ItemTransformer, Id3Decoder.FramePredicate, com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate, Function, com.zmaticoo.sdk.okhttp3.o, ResultListener, AppLovinSdk.SdkInitializationListener, ResultProducer, EventHandler, IdlePushMsgManager.OnGetItemListener, CheckedFunction {
    public final int kind;

    public MultiplexAdapter(int kind) {
        this.kind = kind;
    }

    @Override // com.zmaticoo.sdk.okhttp3.o
    public com.zmaticoo.sdk.okhttp3.p a(com.zmaticoo.sdk.okhttp3.d request) {
        return Networking.a(request);
    }

    @Override // io.bidmachine.Function
    public Object apply(Object input) {
        switch (this.kind) {
            case 0:
                return MediaItem.SubtitleConfiguration.fromBundle((Bundle) input);
            case 1:
                return ((StreamKey) input).toBundle();
            case 2:
                return ((MediaItem.SubtitleConfiguration) input).toBundle();
            case 8:
                ReportEvent event = (ReportEvent) input;
                // These getClass calls throw NullPointerException when event or encoder is null,
                // before any bytes are written.
                event.getClass();
                EventEncoder encoder = Encoders.DEFAULT;
                encoder.getClass();
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                try {
                    // An IOException is caught and ignored, so the method then returns whatever
                    // bytes were written before it, possibly an empty array.
                    encoder.encode(event, arrayOutputStream);
                } catch (IOException e) {
                }
                return arrayOutputStream.toByteArray();
            case 11:
                return Mp4Extractor.c((Track) input);
            case 12:
                return com.google.android.exoplayer2.extractor.mp4.Mp4Extractor.a((com.google.android.exoplayer2.extractor.mp4.Track) input);
            case 13:
                return NastParams.b(input);
            case 14:
                return NastParams.a(input);
            default:
                return RegistryXmlParser.b((String) input);
        }
    }

    @Override // com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate
    public boolean evaluate(int flags, int id, int data, int arg4, int arg5) {
        switch (this.kind) {
            case 9:
                return Mp3Extractor.b(flags, id, data, arg4, arg5);
            default:
                return com.google.android.exoplayer2.extractor.mp3.Mp3Extractor.b(flags, id, data, arg4, arg5);
        }
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 3:
                return com.google.android.exoplayer2.MediaItem.RequestMetadata.a(bundle);
            case 4:
                return MediaMetadata.a(bundle);
            case 22:
                return PercentageRating.b(bundle);
            case 23:
                return new PlaybackException(bundle);
            case 24:
                return PlaybackParameters.a(bundle);
            case 25:
                return Player.Commands.a(bundle);
            case 26:
                return Player.PositionInfo.a(bundle);
            default:
                return Rating.a(bundle);
        }
    }

    @Override
    public void onEvent(EventPayload payload) {
    }

    @Override // com.ixvonix.lib.ValueSource
    public Object getValue() {
        return (ColorFilter) PaintingTaskView.colorFilterLazy.getValue();
    }

    @Override // com.smartcross.app.pushmsg.IdlePushMsgManager.OnGetItemListener
    public IdlePushMsgManager.ItemData onGetItem(int index) {
        IdlePushMsgManager.ItemData item = new IdlePushMsgManager.ItemData("Local push test\ufe0f", "", "", "");
        item.activityToLaunch = SplashActivity.class.getName();
        item.activityIntentExtraKey = "EXTRA_LOCAL_PUSH_INFO";
        item.activityIntentExtraValue = "5 PushTypeAllUserTest";
        return item;
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        AppComponent component = PaintingApplication.component;
    }

    @Override // com.google.android.exoplayer2.source.chunk.ChunkExtractor.Factory
    public ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format format, boolean enableEventMessageTrack, List closedCaptionFormats, TrackOutput trackOutput, PlayerId playerId) {
        return MediaParserChunkExtractor.a(primaryTrackType, format, enableEventMessageTrack, closedCaptionFormats, trackOutput, playerId);
    }

    @Override // com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return new MediaParserExtractorAdapter(playerId);
    }

    @Override // io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor.Factory
    public io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor createProgressiveMediaExtractor(io.bidmachine.media3.exoplayer.analytics.PlayerId playerId) {
        return io.bidmachine.media3.exoplayer.source.MediaParserExtractorAdapter.a(playerId);
    }

    @Override // com.ixvonix.lib.ResultProducer
    public void produce(ResultSink resultSink) {
        switch (this.kind) {
            case 18:
                ArrayList allUnlockTaskID = new ArrayList();
                UnlockTaskDao dao = DatabaseProvider.INSTANCE.getDatabase().unlockTaskDao();
                DaoQuery sql = new DaoQuery(7);
                // Runs query 7 against the unlock-task DAO's database through DBUtil.c. Task ids
                // are then copied in the order the rows are returned.
                List<UnlockTaskInfo> list = (List) DBUtil.c(dao.database, true, true, sql);
                for (UnlockTaskInfo unlockTaskInfo : list) {
                    allUnlockTaskID.add(unlockTaskInfo.taskId);
                }
                resultSink.deliver(allUnlockTaskID);
                return;
            case 19:
                resultSink.deliver(CollectionsHelper.toList(ExecuteStateRepository.getEntries()));
                return;
            default:
                Iterable allExecute = (Iterable) ExecuteStateRepository.getStates();
                // sizeOrDefault, called with 10 as its second argument, sets only the initial
                // capacity. The contents are the ids in iteration order, so for states with ids 4
                // and 7 the result is [4, 7].
                ArrayList result = new ArrayList(IterablesHelper.sizeOrDefault(allExecute, 10));
                for (ExecuteState state : (Iterable<ExecuteState>) allExecute) {
                    result.add(state.id);
                }
                resultSink.deliver(result);
                return;
        }
    }
}
