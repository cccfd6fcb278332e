/*
 * OkHttp interceptor that rewrites each request passing through it before handing it down the
 * chain. It appends a sign query parameter, adds a User-Agent built from package name, version
 * code, device id, app id, country, language, SDK level and screen density, and adds fixed
 * identification headers. The sign is computed on first use from the device id, app id and version
 * code and then kept in cachedSign. Country and language fall back to "US" and "en" when the
 * locale gives blank values.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.secure.ApiValidator;
import com.norsalix.art.PaintingApplication;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;

import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiSignInterceptor implements Interceptor {
    public final Context context;
    /**
     * Holds the sign between requests; while it stays null or empty, every request tries to
     * compute it again.
     */
    public String cachedSign = null;

    public ApiSignInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // The same version code string is also sent as X-VER-CODE below, so both must change
        // together.
        if (TextUtils.isEmpty(this.cachedSign)) {
            this.cachedSign = ApiValidator.INSTANCE.getSign(DeviceIds.getDeviceId(context.getApplicationContext()), "YOUR_APP_ID", String.valueOf(12310255));
        }
        // If the sign could not be computed, the request goes out without a sign parameter instead
        // of with an empty one.
        if (!TextUtils.isEmpty(this.cachedSign)) {
            urlBuilder.addEncodedQueryParameter("sign", this.cachedSign);
        }
        Context applicationContext = context.getApplicationContext();
        // A configured country wins; otherwise the locale's country, falling back to "US"
        String countryCode = CountryOverride.countryCode;
        // For example, no override with a default locale of fr_FR gives "FR", and an override of
        // "DE" wins over any locale.
        if (countryCode == null || StringsKt.isBlank(countryCode)) {
            String country = Locale.getDefault().getCountry();
            countryCode = (country != null && !StringsKt.isBlank(country)) ? country : null;
            if (countryCode == null) {
                countryCode = "US";
            }
        }
        Log.d("oe0", "userAgent countryCode=" + countryCode);
        String language = Locale.getDefault().getLanguage();
        if (language == null || StringsKt.isBlank(language)) {
            language = "en";
        }
        // Argument order must match the format's placeholders: package/version (device id/app id),
        // then country, language, SDK level and densityDpi.
        Object[] userAgentArgs = {PaintingApplication.packageName, "12310255", DeviceIds.getDeviceId(applicationContext), "YOUR_APP_ID", countryCode, language, String.valueOf(Build.VERSION.SDK_INT), String.valueOf(Resources.getSystem().getDisplayMetrics().densityDpi)};
        // With an SDK level of 33 and a density of 420, the tail reads "Country/US Language/en
        // System/android Version/33 Screen/420".
        requestBuilder.addHeader("User-Agent", String.format(Locale.US, "%s/%s (%s/%s) Country/%s Language/%s System/android Version/%s Screen/%s", userAgentArgs));
        requestBuilder.addHeader("Accept-Charset", "UTF-8");
        // Falls back to "en_US" if reading the locale or adding the header throws.
        try {
            requestBuilder.addHeader("Accept-Language", Locale.getDefault().toString());
        } catch (Exception ignored) {
            requestBuilder.addHeader("Accept-Language", "en_US");
        }
        String model = Build.MODEL;
        // A null or blank model is sent as "Unknown".
        if (model == null || StringsKt.isBlank(model)) {
            model = "Unknown";
        }
        requestBuilder.addHeader("X-Model", model);
        requestBuilder.addHeader("Vuid", PaintingApplication.vuidProvider.getVuid());
        requestBuilder.addHeader("Coloring-Api-Version", "19");
        requestBuilder.addHeader("Coloring-Res-Version", "7");
        requestBuilder.addHeader("X-APP-ID", "YOUR_APP_ID");
        requestBuilder.addHeader("X-PKG-NAME", PaintingApplication.packageName);
        requestBuilder.addHeader("X-VER-CODE", "12310255");
        requestBuilder.addHeader("X-DEVICE-ID", DeviceIds.getDeviceId(context));
        requestBuilder.addHeader("X-OS-VER", "" + Build.VERSION.SDK_INT);
        requestBuilder.addHeader("X-OS-NAME", "Android");
        requestBuilder.addHeader("X-CHANNEL", "GooglePlay");
        LinkedHashMap accountEntries = GoogleAccountCache.writeCounts;
        // The sign parameter is applied here by swapping in the rebuilt URL; headers added above
        // ride on the same builder.
        Request signedRequest = requestBuilder.url(urlBuilder.build()).build();
        try {
            // Any failure is rethrown as an IOException, the only checked type intercept declares,
            // so callers see it on OkHttp's normal failure path.
            return chain.proceed(signedRequest);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
