/*
 * Lists a subject's history records (ItemBankRecord) with a section title, a time and a view
 * button, and hands the record behind a tapped button to the OnItemBankRecordClickListener
 * supplied at construction. getView recycles rows through a tag-stored holder, applies an icon
 * font from the app's assets to two icon text views, and picks which one of them to show from the
 * length of the section name. The button listener is replaced on every bind, so it reports the
 * row's latest position.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ItemBankRecord;
import com.bravalor.hsh.examquestionbank.util.StringUtils;

import java.util.List;

/**
 * 单科历史记录列表Adapter
 */
public class ItemBankRecordAdapter extends BaseAdapter {

	private Activity context;
	private List<ItemBankRecord> list;
	private LayoutInflater inflater;
	/**
	 * Called from the button click handler, so it must be non-null before any row's button is
	 * tapped.
	 */
	private OnItemBankRecordClickListener onItemBankRecordClickListener;

	public ItemBankRecordAdapter(Activity context, List<ItemBankRecord> list,
			OnItemBankRecordClickListener onItemBankRecordClickListener) {
		this.context = context;
		this.list = list;
		this.onItemBankRecordClickListener = onItemBankRecordClickListener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes straight from the passed list, so changes to that list show up when the
		// view next asks.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemBankRecordHolder holder;
		// Inflation and lookups happen only for a fresh row; the ids read here are the
		// item_item_backrec_* ones from the layout.
		if (convertView == null) {
			holder = new ItemBankRecordHolder();
			convertView = inflater.inflate(R.layout.item_item_bankrec, parent, false);
			holder.item_item_bankrec_tvtitle = (TextView) convertView.findViewById(R.id.item_item_backrec_tvtitle);
			holder.item_item_backrec_ivtitle = (TextView) convertView.findViewById(R.id.item_item_backrec_ivtitle);
			holder.item_item_bankrec_tvtime = (TextView) convertView.findViewById(R.id.item_item_backrec_tvtime);
			holder.item_item_bankrec_tvtype = (TextView) convertView.findViewById(R.id.item_item_backrec_tvtype);
			holder.item_item_bankrec_btnkan = (Button) convertView.findViewById(R.id.item_item_backrec_btnkan);
			convertView.setTag(holder);
		} else {
			holder = (ItemBankRecordHolder) convertView.getTag();
		}
		
		//设置字体
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
		// The font is read from assets/iconfont/iconfont.ttf on each bind and applied at text size
		// 20, which setTextSize treats as scaled pixels, to both icon views.
		holder.item_item_backrec_ivtitle.setTypeface(iconfont);
		holder.item_item_backrec_ivtitle.setTextSize(20);
		holder.item_item_bankrec_tvtype.setTypeface(iconfont);
		holder.item_item_bankrec_tvtype.setTextSize(20);
		
		// Both icons start hidden; each branch below then makes exactly one of them visible, so a
		// recycled row's earlier visibility never carries over.
		holder.item_item_backrec_ivtitle.setVisibility(View.GONE);
		holder.item_item_bankrec_tvtype.setVisibility(View.GONE);
		// getSub() must not be null here. An empty section name clears the title text, so a
		// recycled row does not keep another record's title.
		if (!StringUtils.isEmpty(list.get(position).getSub().getSection_name())) {
			holder.item_item_bankrec_tvtitle.setText(list.get(position).getSub().getSection_name());
			// Names longer than 16 characters show the type icon instead of the title icon: a
			// 17-character name shows item_item_bankrec_tvtype, while a 16-character name shows
			// item_item_backrec_ivtitle.
			if (list.get(position).getSub().getSection_name().length() > 16) {
				holder.item_item_backrec_ivtitle.setVisibility(View.GONE); 
				holder.item_item_bankrec_tvtype.setVisibility(View.VISIBLE); 
			}else {
				holder.item_item_backrec_ivtitle.setVisibility(View.VISIBLE);
				holder.item_item_bankrec_tvtype.setVisibility(View.GONE); 
			}
		}else {
			holder.item_item_bankrec_tvtitle.setText("");
			// With no name the title icon is still shown, the same as for short names.
			holder.item_item_backrec_ivtitle.setVisibility(View.VISIBLE); 
			holder.item_item_bankrec_tvtype.setVisibility(View.GONE); 
		}
		
		// The time is set unconditionally, for the same reuse reason as the title.
		holder.item_item_bankrec_tvtime.setText(list.get(position).getThistime());
		
		// A new listener is attached on each bind and captures the final position, so a recycled
		// button reports the record now at its row, not the one it was first created for. list.get
		// runs at click time, so the list must still hold that index then.
		holder.item_item_bankrec_btnkan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onItemBankRecordClickListener.onRecordClick(list.get(position));				
			}
		});
		
		return convertView;
	}

	class ItemBankRecordHolder {
		// 标题
		TextView item_item_bankrec_tvtitle;
		//icon标题
		TextView item_item_backrec_ivtitle;
		// 时间
		TextView item_item_bankrec_tvtime;
		//icon类型
		TextView item_item_bankrec_tvtype;
		// 查看
		Button item_item_bankrec_btnkan;
	}
	
	/**
	 * Callback that receives the ItemBankRecord of the row whose button was tapped.
	 */
	public interface OnItemBankRecordClickListener {
		// 点击查看
		public void onRecordClick(ItemBankRecord itemBankRecord);
	}
}
