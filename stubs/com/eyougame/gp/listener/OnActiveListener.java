/* Stand-in for the publisher SDK's listener of the service's switches. */
package com.eyougame.gp.listener;

public interface OnActiveListener {
    void onSuccess(boolean isFBshow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow);
}
