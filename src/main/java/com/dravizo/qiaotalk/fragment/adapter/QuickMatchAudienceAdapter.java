/*
 * Shows a RecyclerView list of AudienceUser entries, each row with an avatar loaded from its URI
 * and the user's name. Tapping an avatar opens a one-to-one chat session with that user's account
 * through NimUIKit. The list is held by reference, so its size sets the row count at each call.
 */
package com.dravizo.qiaotalk.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.AudienceUser;
import com.netease.nim.uikit.NimUIKit;

import java.util.List;

public class QuickMatchAudienceAdapter extends RecyclerView.Adapter{
  private Context context;
  private List<AudienceUser> users;
  public QuickMatchAudienceAdapter(Context context,List<AudienceUser> users){
    this.context=context;
    this.users=users;
  }
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent,viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindView((MyViewHolder)holder,position);
  }

  public MyViewHolder createHolder(ViewGroup parent, int viewType){
    // Inflating with the parent but attachToRoot false applies the row root's layout params and
    // leaves attaching the row to the RecyclerView.
    View view= LayoutInflater.from(context).inflate(R.layout.quick_match_audience_item,parent ,false);
    MyViewHolder holder=new MyViewHolder(view);
    return holder;
  }
  public void bindView(MyViewHolder holder, int position){
    // Final so the click listener can capture this row's user.
    final AudienceUser audienceUser=users.get(position);
    if(audienceUser !=null){
      holder.quickMatchAudienceHeadImage.setImageURI(audienceUser.avatar);
      holder.quickMatchAudienceName.setText(audienceUser.name);
      holder.quickMatchAudienceHeadImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          NimUIKit.startP2PSession(context, audienceUser.account);
        }
      });
    }
  }
  @Override
  public int getItemCount() {
    return users.size();
  }

  /**
   * Static, so holders hold no reference to the adapter; ButterKnife.bind fills the views in the
   * constructor.
   */
  static class MyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.quick_match_audience_head_image)
    SimpleDraweeView quickMatchAudienceHeadImage;
    @BindView(R.id.quick_match_audience_name)
    TextView quickMatchAudienceName;

    public MyViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this,itemView);
    }
  }
}
