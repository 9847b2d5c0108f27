/*
 * Shows a list of new users in a grid. setNewUsers can hand over a list at any time, and
 * onActivityCreated builds the adapter from whichever list is held at that point.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.R;
import com.kp.vortex.adapter.NewUserAdapter;
import com.kp.vortex.bean.NewUserInfo;
import com.kp.vortex.controls.CustomGridView;

import java.util.ArrayList;

public class NewUsertFragment extends BaseFragment {

	private View rootView;
	private CustomGridView gridView;
	private NewUserAdapter adapter;
	private FragmentActivity activity;

	/**
	 * Starts empty so initGrid can build an adapter even if setNewUsers has not been called yet.
	 */
	private ArrayList<NewUserInfo> newUsers = new ArrayList<NewUserInfo>();

	public NewUsertFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_new_user, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initGrid();
	}

	public void setNewUsers(ArrayList<NewUserInfo> users) {
		newUsers = users;
		// The list can come before the grid is built; initGrid then shows it.
		if (adapter != null) {
			refreshAdapter();
		}
	}

	/**
	 * Needs rootView, so it only works once onActivityCreated has run; the adapter gets the
	 * newUsers reference held at that moment.
	 */
	private void initGrid() {
		gridView = (CustomGridView) rootView
				.findViewById(R.id.fragment_new_user_grid);
		adapter = new NewUserAdapter(activity, newUsers);
		gridView.setAdapter(adapter);
	}

	/**
	 * Pushes the held list into the adapter; before initGrid the adapter is null, which is why
	 * setNewUsers checks for it.
	 */
	public void refreshAdapter() {
		adapter.setData(newUsers);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View getScrollableView() {
		return null;
	}
}
