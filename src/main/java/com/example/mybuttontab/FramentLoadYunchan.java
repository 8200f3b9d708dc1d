/*
 * Home tab fragment. onCreateView inflates the layout, registers this fragment as click listener
 * on thirteen tiles, and places a SortHotFragment for category "5" in the frame below them.
 * onClick builds one Intent per tile and starts it. Tiles with no case of their own, which in the
 * shown list is only item6, fall through to the report list.
 */
package com.example.mybuttontab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home tab: one entry for each tool screen, above the hot articles (news category 5).
 */
public class FramentLoadYunchan extends Fragment implements View.OnClickListener {
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_shouye, null);
		// Every id here must exist in the layout, because findViewById returning null would throw
		// when the listener is set.
		int[] ids = { R.id.jiancha, R.id.tai, R.id.pailuan, R.id.tall, R.id.xueya, R.id.tizh, R.id.item2,
				R.id.item3, R.id.shipu, R.id.can, R.id.item4, R.id.item5, R.id.item6 };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Uses the child fragment manager, so the nested list lives and dies with this fragment.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.frame, new SortHotFragment(getActivity(), "5")).commit();
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.jiancha:
			it.setClass(getActivity(), YunchanActivity.class);
			break;
		case R.id.tai:
			it.setClass(getActivity(), TaidongActivity.class);
			break;
		case R.id.pailuan:
			it.setClass(getActivity(), luanqiActivity.class);
			break;
		case R.id.tall:
			it.setClass(getActivity(), tallActivity.class);
			break;
		case R.id.xueya:
			it.setClass(getActivity(), XueYaActivity.class);
			break;
		case R.id.tizh:
			it.setClass(getActivity(), fayuActivity.class);
			break;
		case R.id.item2:
			it.setClass(getActivity(), PutaotangActivity.class);
			break;
		case R.id.item3:
			it.setClass(getActivity(), XueYeReporterActivity.class);
			break;
		case R.id.shipu:
			it.setClass(getActivity(), FootKindActivity.class);
			break;
		// Both eat tiles open the same screen and tell it apart through sid and Jsonid, which name
		// the category and the JSON array to read. For this tile they are "1" and "canEatList".
		case R.id.can:
			it.setClass(getActivity(), EatActivity.class);
			it.putExtra("sid", "1");
			it.putExtra("Jsonid", "canEatList");
			break;
		case R.id.item4:
			it.setClass(getActivity(), EatActivity.class);
			it.putExtra("sid", "4");
			it.putExtra("Jsonid", "foodCategoryList");
			break;
		case R.id.item5:
			it.setClass(getActivity(), ServiceActivity.class);
			break;
		// Reached by item6, and by any view added to the ids array above without a case of its
		// own.
		default:
			it.setClass(getActivity(), BChaoListActivity.class);
			break;
		}
		startActivity(it);
	}
}
