/*
 * Gives the current thread's request context the user id "1" when it has none, and keeps any id
 * already set.
 */
package kd.mpscmm.mscommon.writeoff.common.helper;

import kd.bos.context.RequestContext;

public class CommonHelper {

    public static void setUserId() {
        RequestContext requestContext = RequestContext.get();
        if (requestContext.getUserId() == null) {
            requestContext.setUserId("1");
        }
    }
}
