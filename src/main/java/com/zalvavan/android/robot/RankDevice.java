/*
 * Lists stored rankings. Each resume reloads them through Data.loadRanking and wraps them in the
 * inner adapter. The adapter fills one rank_row per entry with the rank, the date, a mode icon and
 * the score drawn as digit images. Those images come from the lstScore typed array, which onCreate
 * obtains and getView indexes by digit value.
 */
package com.zalvavan.android.robot;

import android.app.ListActivity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RankDevice extends ListActivity implements View.OnClickListener {
	private TypedArray scores = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_device);
		scores = getResources().obtainTypedArray(R.array.lstScore);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("Factory", "onResume:");
		// The list is rebuilt on every resume, so rankings saved while another screen was shown
		// appear on return.
		setListAdapter(new rankAdapter(getApplicationContext(), 
						Data.loadRanking(this)));
	}

	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btnClose:
				this.finish();
				break;
		}
	}

	private class rankAdapter extends ArrayAdapter<Rank> {
		private LayoutInflater mInflater;
 
		public rankAdapter(Context context,
						            List<Rank> objects) {
			super(context, 0, objects);
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
 
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view==null){
				// Recycled rows come back with the previous entry's contents, so every field and
				// visibility below is set again on each call.
				view = mInflater.inflate(R.layout.rank_row, null);
			}
			Rank item = getItem(position);
			view.findViewById(R.id.name).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.rank)).setText(""+item.rank);
			((TextView)view.findViewById(R.id.date)).setText(Utl.getFormatDate(item.date));
			((ImageView)view.findViewById(R.id.mode))
				.setImageResource(item.mode==1 ? R.drawable.ma : R.drawable.mb);

			// Digits are drawn from the ones place upward; e.g. score 1234 puts 4, 3, 2, 1 into
			// s1, s10, s100, s1000, while 57 shows 7 and 5 and hides the upper two. Only the
			// lowest four digits are drawn.
			int scr = item.score%10;
			((ImageView)view.findViewById(R.id.s1))
				.setImageResource(scores.getResourceId(scr, 0));
			if(item.score>9){
				scr = (item.score/10)%10;
				view.findViewById(R.id.s10).setVisibility(View.VISIBLE);
				((ImageView)view.findViewById(R.id.s10))
					.setImageResource(scores.getResourceId(scr, 0));
			}
			else{
				// INVISIBLE rather than GONE keeps the slot's space in the layout.
				view.findViewById(R.id.s10).setVisibility(View.INVISIBLE);
			}
			if(item.score>99){
				scr = (item.score/100)%10;
				view.findViewById(R.id.s100).setVisibility(View.VISIBLE);
				((ImageView)view.findViewById(R.id.s100))
					.setImageResource(scores.getResourceId(scr, 0));
			}
			else{
				view.findViewById(R.id.s100).setVisibility(View.INVISIBLE);
			}
			if(item.score>999){
				scr = (item.score/1000)%10;
				view.findViewById(R.id.s1000).setVisibility(View.VISIBLE);
				((ImageView)view.findViewById(R.id.s1000))
					.setImageResource(scores.getResourceId(scr, 0));
			}
			else{
				view.findViewById(R.id.s1000).setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}
}
