package com.ixvonix.lib;

import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.repository.model.MultiEventInfo;
import com.norsalix.art.request.ResultData;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** The content server's API (see README, "Content server"). */
public interface CommonApi {

    /** The brief of one picture: title, preview, url of its picture file, music, type. */
    @GET("api/resource")
    Call<ResultData<PaintingTaskBrief>> getResource(@Query("id") String id);

    /** A file the server names by its url: a picture file or a finish video. */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    /** Records that a user finished painting a picture, and where the picture was opened from. */
    @FormUrlEncoded
    @POST("api/paint_record")
    Call<ResultData<Object>> recordPaint(@Field("uid") String uid, @Field("id") String id, @Field("from") String from);

    /** The events tab's latest events. */
    @GET("api/events/latest")
    Call<ResultData<MultiEventInfo.LatestEventInfo>> getLatestEvents();

    /** The events tab's albums, each with its events. */
    @GET("api/events/albums")
    Call<ResultData<MultiEventInfo.AlbumsEventInfo>> getAlbumsEvents();

    /** The events tab's themes, each with its events. */
    @GET("api/events/themes")
    Call<ResultData<MultiEventInfo.ThemeEventInfo>> getThemeEvents();
    /** The briefs of the pictures of one task list (its key). */
    @GET("api/task_list")
    Call<ResultData<List<PaintingTaskBrief>>> getTaskList(@Query("key") String key);

    /** Sends the e-mail address the user gives for an event's merch prize. */
    @FormUrlEncoded
    @POST("api/event_email")
    Call<ResultData<Object>> eventEmail(@Field("event_id") String eventId, @Field("email") String email);
}
