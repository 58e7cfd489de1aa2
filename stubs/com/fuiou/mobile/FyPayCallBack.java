// Stand-in for the Fuiou mobile payment SDK (not served by any registry): only the members this app calls.
package com.fuiou.mobile;

import android.os.Bundle;

public interface FyPayCallBack {
    void onPayComplete(String rspCode, String rspDesc, Bundle extraData);

    void onPayBackMessage(String backMessage);
}
