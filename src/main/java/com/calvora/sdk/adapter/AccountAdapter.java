/*
 * Shows saved accounts in a list, building each row in code as a text label plus an optional
 * delete button. Rows are reused through a ViewHolder stored as the row's tag, and each label and
 * button is tagged with its position so onClick can find the account. A tap on a label sends the
 * account to the handler as a Message with what = 1. A tap on delete opens a confirmation dialog,
 * whose DeleteListener sends the account with what = 2. setHandler must be called before any
 * click.
 */
package com.calvora.sdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.login.LoginInfo;

import java.util.List;

public class AccountAdapter extends BaseAdapter implements OnClickListener {

    /**
     * Caches a row's views so recycled rows are not rebuilt; deleteButton stays null when
     * showDelete is false.
     */
    class ViewHolder {
        TextView textView;
        ImageButton deleteButton;

    }

    // 要显示的数据对象;
    List<LoginInfo> accounts;
    private Activity activity = null;
    // 显示模式不同，对处理方式的处理也不同；
    private boolean showDelete;
    // 接收点击与删除消息的Handler对象；
    Handler handler = null;

    /**
     * Only written from getView: the measured height of a row just created, before any layout.
     */
    private int itemHeight = 0;

    // ------------------------------------------------------------
    // Field: handler
    // ------------------------------------------------------------
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // ------------------------------------------------------------
    // constructor
    // ------------------------------------------------------------
    public AccountAdapter(Activity activity, List<LoginInfo> accounts) {
        this(activity, accounts, false);
    }

    public AccountAdapter(Activity activity,
                          List<LoginInfo> accounts,
                          boolean showDelete) {
        this.activity = activity;
        this.accounts = accounts;
        this.showDelete = showDelete;
    }

    /**
     * Height of the most recently built row; 0 until getView has built one.
     */
    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Replaces the backing list only; nothing here notifies the list view of the change.
     */
    public void setAccounts(List<LoginInfo> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Silences the lint API-level warning for setActivated below.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is built and measured once, then keeps its holder as its tag; a recycled row
        // already carries its holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = new RelativeLayout(activity);
            RelativeLayout rowLayout = (RelativeLayout) convertView;
            rowLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            holder.textView = new TextView(activity);
            holder.textView.setLayoutParams(params);
            holder.textView.setTextSize(20);
            holder.textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.textView.setPadding((int) DensityUtil.dpToPx(activity, 10),
                    0,
                    0,
                    0);
            rowLayout.addView(holder.textView);

            // Whether rows have a delete button is fixed at construction, so every recycled row
            // matches the current mode.
            if (showDelete) {
                holder.deleteButton = new ImageButton(activity);
                RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams((int) DensityUtil.dpToPx(activity,
                        18),
                        (int) DensityUtil.dpToPx(activity,
                                18));
                deleteParams.rightMargin = (int) DensityUtil.dpToPx(activity, 5);
                deleteParams.topMargin = (int) DensityUtil.dpToPx(activity, 4);
                deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.deleteButton.setLayoutParams(deleteParams);
                holder.deleteButton.setFocusable(true);
                Drawable delete = DrawableUtils.loadDrawable(activity,
                        "game_del");
                DrawableUtils.setViewBackground(holder.deleteButton, delete);
                rowLayout.addView(holder.deleteButton);
            }

            // A spec of 0 means UNSPECIFIED, so the row takes its content height, and
            // getItemHeight reports that value.
            rowLayout.measure(0, 0);
            itemHeight = rowLayout.getMeasuredHeight();

            rowLayout.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setActivated(true);
        convertView.setSelected(true);
        convertView.setFocusable(true);

        // Listeners and tags are set on every call, because a recycled row's views still hold the
        // position they showed before.
        holder.textView.setOnClickListener(this);

        holder.textView.setText(accounts.get(position).getDisplayName());
        // 设置tag就是用当前位置的position
        holder.textView.setTag(position);
        if (showDelete) {
            holder.deleteButton.setOnClickListener(this);
            // 设置tag就是用当前位置的position
            holder.deleteButton.setTag(position);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Tells the two targets apart by exact class name. Only a plain TextView counts as a tap
        // on the label, so the ImageButton, or any subclass, opens the delete dialog.
        if (view.getClass().getName()
                .equals(android.widget.TextView.class.getName())) {
            // The boxed position set in getView picks the account.
            LoginInfo account = accounts.get((Integer) view.getTag());
            Message msg = Message.obtain();
            msg.obj = account;
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            // The DeleteListener keeps the tapped button so it can read that button's position
            // once the user confirms.
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("是否要删除该帐号?");
            dialog.setPositiveButton("确定", new DeleteListener(this, view));
            dialog.setNegativeButton("取消", new CancelListener(this));
            dialog.create().show();
        }
    }

}
