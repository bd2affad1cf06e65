/*
 * Completion dialog that shows a title and three star images, and reports its two buttons to a
 * ButtonActionListener.
 */
package ixvelio.puzzle;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class SuccessDialog extends Dialog {

    boolean autoClose = true;
    /**
     * Set through setListener; the button click listeners receive this dialog.
     */
    ButtonActionListener listener;

    public SuccessDialog(Context context) {
        super(context, R.style.BankListDialog);

        // The buttons looked up below come from this layout, so it must be set first.
        setContentView(R.layout.success_info_dialog_layout);  //dialog相对应的 xml文件

        //再有这个dialog对象里找到相应的 控件
        findViewById(R.id.btn_sure).setOnClickListener(new PositiveClickListener(this)); //点击响应
        findViewById(R.id.btn_cancel).setOnClickListener(new NegativeClickListener(this));
        
    }

    /**
     * 设置提示信息
     *
     * @param title    提示信息
     */
    public void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.title_info)).setText(title); // setText
    }

    // 设置 1 - 3 个红色星
    public void setStars(int left, int middle, int right){
        ((ImageView)findViewById(R.id.image_left)).setImageResource(left);
        ((ImageView)findViewById(R.id.image_middle)).setImageResource(middle);
        ((ImageView)findViewById(R.id.image_right)).setImageResource(right);
    }

    public void setListener(ButtonActionListener listener) {
        this.listener = listener;
    }
}
