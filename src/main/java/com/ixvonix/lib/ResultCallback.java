/*
 * Single-method callback that hands one ResultData to its implementer.
 */
package com.ixvonix.lib;

import com.norsalix.art.request.ResultData;

public interface ResultCallback {

    void onResult(ResultData result);
}
