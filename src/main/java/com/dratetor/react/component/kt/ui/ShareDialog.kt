/*
 * Bottom-anchored, full-width dialog that shows one grid cell per share platform. It hands a
 * tapped platform and its component to a registered ItemClickListener. The column count is capped
 * at MAX_COLUMN, and the window size is set in onCreate and again through onScreenChange.
 */
package com.dratetor.react.component.kt.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.AdapterView

import com.dratetor.react.component.share.R
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.share.SharePlatformType

import kotlinx.android.synthetic.main.layout_dialog.*

class ShareDialog(
    context: Context,
    private var data: Map<SharePlatformType, ServiceComponent?>
) : Dialog(context, R.style.dialogstyle) {

    // item被点击事件监听器
    private var itemClickListener: ItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog)
        // 初始化尺寸
        initSize()
        // 默认grid_view 只有一行, 靠偏移量来扩展行数
        if (data.size < MAX_COLUMN) {
            grid_view.numColumns = data.size
        } else {
            grid_view.numColumns = MAX_COLUMN
        }

        // 创建适配器
        val adapter = ShareGridViewAdapter(context, data)
        // 给gridview 设置适配器
        grid_view.adapter = adapter

        grid_view.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val item = adapter.getItem(position)
                val type = item?.type
                // 获取管理器组件
                val serviceComponent = data[type]
                // Platforms whose map value is null are still shown, but a tap on them is ignored;
                // with no listener set, taps do nothing.
                if (serviceComponent != null) {
                    itemClickListener?.onItemClick(type!!, serviceComponent)
                }
            }
    }

    // 初始化尺寸
    private fun initSize() {
        val dialogWindow = this.window!!
        val lp = dialogWindow.attributes

        // Width and gravity take effect only once written back through attributes; onScreenChange
        // repeats this after a screen change.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        dialogWindow.attributes = lp
    }

    fun onScreenChange() {
        initSize()
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    // 定义回调接口
    interface ItemClickListener {
        fun onItemClick(type: SharePlatformType, serviceComponent: ServiceComponent)
    }

    companion object {

        private const val MAX_COLUMN = 6  // 最大列数
    }
}
