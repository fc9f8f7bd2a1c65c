/*
 * Every hook here does nothing, so a subclass overrides only the game moments it reports and the
 * rest stay silent.
 */
package com.dratetor.router.component;

import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.PurchaseInfo;
import com.dratetor.router.utils.Params;

/**
 * An ad or analytics component. It starts disabled; the channel's plugins toggle turns it on.
 */
public class AdServiceComponent extends ExtendServiceComponent {

    public void sdkAccountRegister(ChannelInfo info) {
    }

    public void createRole(Params params) {
    }

    public void enterGame(Params params) {
    }

    public void zhifuFinish(PurchaseInfo info) {
    }
}
