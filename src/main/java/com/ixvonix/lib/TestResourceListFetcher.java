/*
 * Coroutine body that fetches one page of the test resource list, 100 items per page, with a
 * blocking Retrofit call. It returns the task list, an empty list when a successful response
 * carries no list, and null when the HTTP call fails or throws; errors are logged under
 * ResourceValidation. create copies the page into a fresh instance, and invoke builds one and runs
 * invokeSuspend on it.
 */
package com.ixvonix.lib;

import android.util.Log;

import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.request.ResultData;

import java.util.List;

import retrofit2.Response;

public final class TestResourceListFetcher extends Wp0 implements YE
{
    public final int page;

    /**
     * The page is the only state, and create carries it into each new instance.
     */
    public TestResourceListFetcher(int page, qm continuation)
    {
        super(2, continuation);
        this.page = page;
    }

    @Override
    public final qm create(Object obj, qm continuation)
    {
        return new TestResourceListFetcher(page, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((TestResourceListFetcher) create((Qm) obj, (qm) obj2)).invokeSuspend(qx0.a);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        List taskList;
        cQ.A(result);
        try
        {
            // execute() blocks until the response arrives, so this must run off the Android main
            // thread; each request asks for this page with up to 100 items.
            Response response = ServiceLocator.instance.api().getTestResourceList("1fcvxMuKsr", this.page, 100, DensityUtil.requestParam()).execute();
            if (response.isSuccessful())
            {
                ResultData body = (ResultData) response.body();
                PaintingTaskBriefList briefList = body != null ? (PaintingTaskBriefList) body.data : null;
                List fullList = briefList != null ? briefList.getFullList() : null;
                // A successful response without a list yields an empty list
                if (fullList == null)
                {
                    fullList = EmptyListHolder.EMPTY;
                }
                taskList = fullList;
            }
            else
            {
                StringBuilder sb = new StringBuilder("getTestResourceList failed: ");
                sb.append(response.code());
                sb.append(" ");
                sb.append(response.message());
                Log.e("ResourceValidation", sb.toString());
                // null, unlike an empty list, marks a failed request.
                taskList = null;
            }
            return taskList;
        }
        catch (Exception e)
        {
            // Any exception, such as a network or parsing error, is logged and turned into null,
            // so callers cannot tell it apart from an HTTP failure.
            Log.e("ResourceValidation", "getTestResourceList exception", e);
            return null;
        }
    }
}
