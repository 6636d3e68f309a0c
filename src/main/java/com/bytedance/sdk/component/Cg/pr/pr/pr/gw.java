/*
 * Turns a request into a call object and queues it on one of two dispatchers. Validation happens
 * first: a request with no usable target gets null back and nothing is queued. The constructor
 * builds the default dispatcher first, then a second one from the default dispatcher's Cg(). Each
 * call is added to the rt() collection of the dispatcher it was given, and pr() always exposes the
 * default dispatcher.
 */
package com.bytedance.sdk.component.Cg.pr.pr.pr;

import android.text.TextUtils;

import com.bytedance.sdk.component.Cg.pr.cTt;
import com.bytedance.sdk.component.Cg.pr.gRB;

public class gw extends cTt {

    public com.bytedance.sdk.component.Cg.pr.pr.pr.pr Vv;
    public mW xj;

    public gw(cTt.pr options) {
        super(options);
        // xj must exist before Vv, because Vv's constructor takes xj.Cg().
        xj = new mW();
        Vv = new com.bytedance.sdk.component.Cg.pr.pr.pr.pr(xj.Cg());
    }

    @Override
    public com.bytedance.sdk.component.Cg.pr.Cg pr(gRB request) {
        // The request is bound to this client before the checks below run, so the binding happens
        // even when null is returned.
        request.pr(this);

        // Rejects the request when Cg() is null, when its pr() is null, or when that value's
        // string form is empty.
        if (request.Cg() == null || request.Cg().pr() == null || TextUtils.isEmpty(request.Cg().pr().toString())) {
            return null;
        }

        Cg call;

        // "setting" requests always stay on the default dispatcher
        if (com.bytedance.sdk.component.Cg.pr.pr.pr.pr.pr != null
                && com.bytedance.sdk.component.Cg.pr.pr.pr.pr.pr.Cg() && Vv.mW() && !"setting".equals(request.ijS())) {
            // The alternate dispatcher is used only when three things hold: the static pr exists,
            // its Cg() is true, and Vv.mW() is true.
            call = new Cg(request, Vv);
            Vv.rt().add(call);
        } else {
            call = new Cg(request, xj);
            xj.rt().add(call);
        }
        return call;
    }

    @Override
    public com.bytedance.sdk.component.Cg.pr.gw pr() {
        // Returns only the default dispatcher, never Vv, whichever one a call was queued on.
        return this.xj;
    }
}
