/*
 * Adapts a platform-to-component map into grid cells that show each platform's icon and title.
 * Position n maps to the nth key in the map's iteration order, which ShareItemFactory turns into a
 * ShareItem. Cells are recycled through a ViewHolder kept in the view tag.
 */
package com.dratetor.react.component.kt.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.dratetor.react.component.kt.model.ShareItem
import com.dratetor.react.component.share.R
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.share.SharePlatformType

class ShareGridViewAdapter(
    private val context: Context,
    private val data: Map<SharePlatformType, ServiceComponent?>?
) : BaseAdapter() {
    override fun getCount(): Int {
        // A null map counts as empty, so the grid shows no cells.
        return data?.size ?: 0
    }

    override fun getItem(position: Int): ShareItem? {
        // Builds a fresh key array on every call; the factory throws for a null or unlisted type.
        val list = data?.keys?.toTypedArray()
        return ShareItemFactory.create(list?.get(position))
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // 在view的上下文环境中，然后使用它的LayoutInflater
        val viewHolder: ViewHolder
        val view: View
        // Only a new view inflates the layout and looks up its two child views; a recycled view
        // reuses the holder stored in its tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false)
            viewHolder = ViewHolder()
            viewHolder.imageView = view.findViewById<ImageView>(R.id.imageView)
            viewHolder.textView = view.findViewById<TextView>(R.id.textView)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }

        // 设置图标和文字
        getItem(position)?.iconRes?.let { viewHolder.imageView!!.setImageResource(it) }
        getItem(position)?.titleRes?.let { viewHolder.textView?.setText(it) }
        // 返回View对象
        return view
    }

    class ViewHolder {
        var imageView: ImageView? = null
        var textView: TextView? = null
    }
}
