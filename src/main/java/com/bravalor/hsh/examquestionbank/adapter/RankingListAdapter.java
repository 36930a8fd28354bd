/*
 * Renders a score ranking in item_ranking_list rows, one per RankingList entry. The rank shown is
 * derived from the row position, so the caller's list order is the ranking. Each row shows the
 * nickname, points and time, plus either a medal image for the first three positions or a text
 * rank for the rest.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.RankingList;

import java.util.List;

public class RankingListAdapter extends BaseAdapter {
	private Context context;
	private List<RankingList> list;
	private LayoutInflater inflater;
	
	public RankingListAdapter(Context context,List<RankingList> list) {
		super();
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, matching the position-based rank.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankingListHolder ranklistHolder=null;
		// Holder and views are created only for a new row; reused rows take their holder from the
		// tag.
		if(convertView==null){
			ranklistHolder=new RankingListHolder();
			convertView = inflater.inflate(R.layout.item_ranking_list, parent, false);
			ranklistHolder.item_ranklist_tv_nick=(TextView)convertView.findViewById(R.id.item_ranklist_tv_nick);
			ranklistHolder.item_ranklist_tv_point=(TextView)convertView.findViewById(R.id.item_ranklist_tv_point);
			ranklistHolder.item_ranklist_tv_time=(TextView)convertView.findViewById(R.id.item_ranklist_tv_time);
			ranklistHolder.item_ranklist_tv_rank=(TextView)convertView.findViewById(R.id.item_ranklist_tv_rank);
			ranklistHolder.item_ranklist_tv_rankimg=(ImageView)convertView.findViewById(R.id.item_ranklist_tv_rankimg);
			convertView.setTag(ranklistHolder);
		}else{
			ranklistHolder=(RankingListHolder)convertView.getTag();
		}
		ranklistHolder.item_ranklist_tv_nick.setText(list.get(position).getNickname());
		// Points get 分 appended; for example, 95 shows as 95分.
		ranklistHolder.item_ranklist_tv_point.setText(list.get(position).getPoints()+"分");
		ranklistHolder.item_ranklist_tv_time.setText(list.get(position).getTimes());
		// Positions 0, 1 and 2 get kt_dengji_a, kt_dengji_b and kt_dengji_c with the rank text
		// cleared. Every branch sets both views so a recycled row keeps neither a medal nor a rank
		// from an earlier position.
		if(position==0){
			ranklistHolder.item_ranklist_tv_rankimg.setImageResource(R.drawable.kt_dengji_a);
			ranklistHolder.item_ranklist_tv_rank.setText("");
		}else if(position==1){
			ranklistHolder.item_ranklist_tv_rankimg.setImageResource(R.drawable.kt_dengji_b);
			ranklistHolder.item_ranklist_tv_rank.setText("");
		}else if(position==2){
			ranklistHolder.item_ranklist_tv_rankimg.setImageResource(R.drawable.kt_dengji_c);
			ranklistHolder.item_ranklist_tv_rank.setText("");
		}else{
			// From position 3 on, the image is removed and the rank is 1-based; for example,
			// position 3 reads 第4名.
			ranklistHolder.item_ranklist_tv_rankimg.setImageDrawable(null);
			ranklistHolder.item_ranklist_tv_rank.setText("第"+(position+1)+"名");
		}
		return convertView;
	}
	
	/**
	 * Package-private holder kept in each row's tag, so getView fills the five views without
	 * searching the layout again.
	 */
	class RankingListHolder{
		ImageView item_ranklist_tv_rankimg;//奖杯图片
		TextView item_ranklist_tv_nick;//昵称
		TextView item_ranklist_tv_point;//分数
		TextView item_ranklist_tv_time;//记录时间
		TextView item_ranklist_tv_rank;//第几名
	}

}
