/* Stand-in for the publisher SDK's permission listener. */
package com.eyougame.gp.listener;

public interface OnPermissionListener {
    void onSuccess();

    void onFail();
}
