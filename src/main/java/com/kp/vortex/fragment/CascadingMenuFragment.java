/*
 * Hosts a CascadingMenuView built from a list of areas, which reports selections to a handler. One
 * instance is kept in a static field and handed out by getInstance, so the areas and handler set
 * on it apply to every later caller. setAreas and setSelectHandler must run before onCreate, which
 * builds the view; onCreateView only returns it.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.bean.Area;
import com.kp.vortex.controls.CascadingMenuView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CascadingMenuFragment extends Fragment {

    private static CascadingMenuFragment instance = null;
    private Handler selectHandler;
    private ArrayList<Area> areas = null;
    private CascadingMenuView menuView;

    public static CascadingMenuFragment getInstance(){
        // Created on the first call and kept afterwards, so each call returns the same fragment.
        if(instance == null){
            instance = new CascadingMenuFragment();
        }
        return instance;
    }

    public void setSelectHandler(Handler selectHandler) {
        this.selectHandler = selectHandler;
    }

    public void setAreas(ArrayList<Area> areas) {
        this.areas = areas;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; this is null if onCreate has not run.
        return menuView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads areas and selectHandler as they are at this moment; values set afterwards do not
        // reach this view.
        menuView = new CascadingMenuView(getActivity(), areas);
        menuView.setCascadingMenuViewOnSelectListener(selectHandler);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try{
            // After super.onDetach(), Fragment's field "mChildFragmentManager" is cleared by reflection. A missing or
            // inaccessible field is rethrown as RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e){
            throw new RuntimeException(e);
        } catch (IllegalAccessException e){
            throw new RuntimeException(e);
        }
    }
}
