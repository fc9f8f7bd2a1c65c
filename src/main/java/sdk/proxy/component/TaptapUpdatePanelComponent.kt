/*
 * Shows the update prompt as a non-cancelable FTDialog and passes the user's choice to the
 * listener. The negative button means update. The positive button means cancel and is added only
 * for optional updates.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.listener.NewCheckUpdateListener
import com.dratetor.router.protocol.function.ExtraUpdatePanelProtocol
import com.obbedex.ft_tipsdialog.FTDialog

/**
 * 渠道更新面板：广告码在 BaseDomainUtility.useTaptapUpdateAdcode 里的渠道由它代替 SDK 的更新弹窗，
 * 更新（强更时面板不关）或取消（只有提示更新才有）交给 listener
 */
class TaptapUpdatePanelComponent : ExtendServiceComponent(), ExtraUpdatePanelProtocol {

    override fun showUpdatePage(isForce: Boolean, message: String, listener: NewCheckUpdateListener) {
        // Declared before the builder so the click lambdas can dismiss the panel once it is
        // assigned below.
        var panel: FTDialog? = null
        val builder = FTDialog.Builder(activity).setTitle(proxyPool().getString("yc_update_title")).setMessage(message)
                .setNegativeButton(proxyPool().getString("yc_update_button1")) { _, _ ->
                    if (!isForce) panel?.dismiss()
                    listener.onSuccess()
                }
        if (!isForce) {
            builder.setPositiveButton(proxyPool().getString("yc_update_button2")) { _, _ ->
                panel?.dismiss()
                listener.onCancel()
            }
        }
        // setCancelable(false) stops back presses and outside touches from closing it.
        panel = builder.createUpdateDialog().apply {
            setCancelable(false)
            show()
        }
    }
}
