/*
 * Renders the conversation list with two row layouts: private chats use message_chat, and the
 * fixed system, seller and buyer entries share message_seller_buyer. A row's type comes from
 * comparing its memberId with three Msg constants, the type picks the layout, and convert
 * dispatches on that layout id. Chat rows open the chat screen on tap and reveal a delete button
 * when swiped left, using touch coordinates kept in adapter fields and judged by Action; deletion
 * is handed to the owning fragment. Tip rows open TipsActivity with the sender id and a title.
 */
package com.valvozo.acbuy.mvp.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.common.chatkit.utils.Msg;
import com.common.irecyclerview.universaladapter.ViewHolderHelper;
import com.common.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.common.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.ValvoZoApp;
import com.valvozo.acbuy.mvp.index.activity.TipsActivity;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.mvp.index.fragment.MessageFragment;
import com.valvozo.acbuy.util.ui.chat.ChatSamplesListAdapter;
import com.valvozo.acbuy.util.ui.chat.MessagesListActivity;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.util.List;

public class MessageChatAdapter extends MultiItemRecycleViewAdapter<MessageBean.Data>
{
    /**
     * Type codes returned by getItemViewType; types 1, 3 and 4 all map to the same layout.
     */
    public static final int TYPE_ITEM                   = 2;
    public static final int TYPE_ITEM_SYSTEM            = 1;
    public static final int TYPE_ITEM_Seller            = 3;      //卖家消息类型
    public static final int TYPE_ITEM_Buyer             = 4;      //买家消息类型

    private Context m_obj_ctx;
    private String  flag = "yes";
    /**
     * Fragment that performs the deletion when a row's delete button is pressed.
     */
    private MessageFragment msgFragment;
    public MessageChatAdapter(Context context, List<MessageBean.Data> datas,MessageFragment fragment)
    {
        super(context, datas, new MultiItemTypeSupport<MessageBean.Data>() {
            @Override
            public int getLayoutId(int type) {
                // Unknown types fall back to the chat layout.
                int layoutID = R.layout.message_chat;
                switch (type) {
                    case TYPE_ITEM:
                        layoutID = R.layout.message_chat;       //聊天模式
                        break;
                    case TYPE_ITEM_SYSTEM:                      //系统
                        layoutID = R.layout.message_seller_buyer;
                        break;
                    case TYPE_ITEM_Seller:                      //卖家
                        layoutID = R.layout.message_seller_buyer;
                        break;
                    case TYPE_ITEM_Buyer:                       //买家
                        layoutID = R.layout.message_seller_buyer;
                        break;
                }

                return layoutID;
            }
            @Override
            public int getItemViewType(int position, MessageBean.Data msg) {
                // memberId must be non-null, since equals is called on it; any id other than the
                // three constants counts as a private chat.
                if (msg.getMemberId().equals(Msg.MSG_LIST_SYSTEM))
                {
                    return TYPE_ITEM_SYSTEM;
                } else if (msg.getMemberId().equals(Msg.MSG_LIST_SELLER))
                {
                    return TYPE_ITEM_Seller;
                } else if (msg.getMemberId().equals(Msg.MSG_LIST_BUYER))
                {
                    return TYPE_ITEM_Buyer;
                } else  {
                    return TYPE_ITEM;
                }
            }
        });

        m_obj_ctx = context;
        msgFragment = fragment;
    }
    @Override
    public void convert(ViewHolderHelper holder, MessageBean.Data messageBean)
    {
        // Dispatching on layout rather than type sends system, seller and buyer rows to one
        // method, which then tells them apart by memberId.
        switch (holder.getLayoutId())
        {
            case R.layout.message_chat:
                setNormaltemValues(holder, messageBean,getPosition(holder));       //私聊
                break;
            case R.layout.message_seller_buyer:                                    //卖家/买家/系统
                setSellerBuyerValues(holder, messageBean,getPosition(holder));
                break;

        }

    }

    /**
     * Touch coordinates shared by every row's listener. Each DOWN overwrites them, so a release is
     * compared with the most recent DOWN on any chat row.
     */
    private float X1,X2,Y1,Y2,ComparedX,ComparedY;
    private void setNormaltemValues(final ViewHolderHelper holder, final MessageBean.Data messageBean,int position)
    {
        String imageurl = messageBean.getAvatar();

        String title;
        // A null or empty title falls back to memberId, so such a row shows its memberId as the
        // title.
        if (messageBean.getTitle() != null)
        {
            if (messageBean.getTitle().equals(""))
            {
                title = messageBean.getMemberId();
            } else {
                title = messageBean.getTitle();
            }
        } else {
            title = messageBean.getMemberId();
        }
        String content = messageBean.getContent();
        String time    = messageBean.getTime();

        int unreadNum  = messageBean.getUnreadNum();

        // The new-message badge shows whenever unreadNum is above 0.
        if (unreadNum > 0)
        {
            holder.setVisible(R.id.id_messagechat_new_message,true);
        } else {
            holder.setVisible(R.id.id_messagechat_new_message,false);
        }


        // Holders are recycled, so each bind closes the swipe state; otherwise a row left open
        // could keep its offset and delete button when shown for another item.
        RelativeLayout layout = holder.getView(R.id.id_messagechat_item);
        layout.setTranslationX(0);
        holder.setVisible(R.id.id_messagechat_delete,false);

        holder.setText(R.id.id_messagechat_title,title);
        holder.setText(R.id.id_messagechat_content,content);
        holder.setText(R.id.id_messagechat_item_time,time);
        final Button delete = holder.getView(R.id.id_messagechat_delete);

        // The listener captures this bind's bean, so a recycled row deletes the item it currently
        // shows.
        delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                msgFragment.DeleteMessage(messageBean);
            }
        });

        RelativeLayout chatMessage = holder.getView(R.id.id_message_holder);
        // Returning true consumes every event on this view, so the decision is made only in Action
        // when the finger lifts or the gesture is cancelled.
        chatMessage.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:                       //点击时
                        X1 = event.getX();
                        Y1 = event.getY();
                        break;
                    // A cancelled gesture is judged like a release, using the coordinates at the
                    // moment of cancellation.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:                         //离开时
                        X2 = event.getX();
                        Y2 = event.getY();
                        Action(holder,X1,X2,Y1,Y2,messageBean);
                        break;
                }
                return true;
            }
        });

        // Null or empty avatar URLs load the default icon instead; load failures show
        // person_default.
        if (imageurl != null && imageurl.length() > 0)
        {

        } else {
            imageurl = Msg.DEFAULT_ICON_URL;
        }


        Glide.with(m_obj_ctx)
                .load(imageurl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.person_default)
                .error(R.drawable.person_default)
                .crossFade()
                .into(new GlideDrawableImageViewTarget((ImageView) holder.getView(R.id.messageUserAvatar))
                {
                    // Overriding onResourceReady without calling super sets the loaded drawable
                    // straight on the avatar view, skipping the target's own handling.
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation)
                    {
                        ImageView view = holder.getView(R.id.messageUserAvatar);
                        view.setImageDrawable(resource);
                    }
                });

        // Tapping opens the chat screen with the whole bean and the CUSTOM_LAYOUT sample type as
        // serializable extras.
        holder.setOnClickListener(R.id.id_messagechat_item, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(m_obj_ctx,MessagesListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MessageBean",messageBean);
                bundle.putSerializable("type", ChatSamplesListAdapter.ChatSample.Type.CUSTOM_LAYOUT);
                intent.putExtras(bundle);
                m_obj_ctx.startActivity(intent);
            }
        });

    }

    /**
     * Here messageUserAvatar receives text rather than an image, so in message_seller_buyer that
     * id must hold a text view.
     */
    private void setSellerBuyerValues(final ViewHolderHelper holder, final MessageBean.Data messageBean,int position)
    {
        int unreadNum  = messageBean.getUnreadNum();

        if (unreadNum > 0)
        {
            holder.setVisible(R.id.id_messagechat_new_message,true);
        } else {
            holder.setVisible(R.id.id_messagechat_new_message,false);
        }
        // convert routes here only rows whose memberId matches one of the three constants, so one
        // branch always sets the title.
        String title = "";
        if (messageBean.getMemberId().equals(Msg.MSG_LIST_BUYER))
        {
            holder.setText(R.id.messageUserAvatar, mContext.getResources().getString(R.string.buyer_tips));
            title = "买家提醒";
        } else if (messageBean.getMemberId().equals(Msg.MSG_LIST_SELLER)) {
            holder.setText(R.id.messageUserAvatar, mContext.getResources().getString(R.string.seller_tips));
            title = "卖家提醒";
        } else if (messageBean.getMemberId().equals(Msg.MSG_LIST_SYSTEM))
        {
            holder.setText(R.id.messageUserAvatar, mContext.getResources().getString(R.string.system_tips));
            title = "系统消息";
        }
        holder.setText(R.id.id_messagechat_title,title);
        final String finalTitle = title;
        holder.setOnClickListener(R.id.id_message_holder, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
               // Only the badge view is hidden; unreadNum on the bean is not changed, so a later
               // rebind shows the badge again while unreadNum stays above 0.
               holder.setVisible(R.id.id_messagechat_new_message,false);
                Intent intent = new Intent();
                intent.setClass(mContext, TipsActivity.class);
                intent.putExtra("sender",     messageBean.getMemberId());
                intent.putExtra("title",      finalTitle);
                mContext.startActivity(intent);
            }
        });
    }



    /**
     * Classifies a finished gesture by horizontal travel alone. More than 50 to the right closes
     * the row, more than 50 to the left opens it, and anything shorter also closes it. For
     * example, DOWN at x 300 and UP at x 220 gives -80, so the delete button shows and the row
     * shifts 150 px left.
     */
    public void Action(ViewHolderHelper holder,float X1,float X2,float Y1,float Y2,MessageBean.Data messageBean)
    {
        ComparedX = X2 - X1;
        ComparedY = Y2 - Y1;
        if (ComparedX > 50)
        {
            RelativeLayout layout = holder.getView(R.id.id_messagechat_item);
            layout.setTranslationX(0);
            holder.setVisible(R.id.id_messagechat_delete,false);
        } else if (ComparedX < -50) {
            holder.setVisible(R.id.id_messagechat_delete,true);
            RelativeLayout layout = holder.getView(R.id.id_messagechat_item);
            layout.setTranslationX(-150);
        } else {
            RelativeLayout layout = holder.getView(R.id.id_messagechat_item);
            layout.setTranslationX(0);
            holder.setVisible(R.id.id_messagechat_delete,false);
            SharePreferenceUtil.getInstance(ValvoZoApp.getAppContext().getApplicationContext()).get (Constant.token);
        }
    }



}
