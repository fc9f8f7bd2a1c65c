package kotlinx.android.synthetic.main.layout_dialog

import android.app.Dialog
import android.widget.GridView
import com.dratetor.react.component.share.R

/** What the Android Extensions plugin would generate for layout_dialog's grid_view. */
val Dialog.grid_view: GridView
    get() = findViewById(R.id.grid_view)!!
