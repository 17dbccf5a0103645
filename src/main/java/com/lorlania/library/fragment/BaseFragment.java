package com.lorlania.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Inflates setContentView(); once the view exists (getView() is set) runs initUI, then regUIEvent.
 */
public abstract class BaseFragment extends Fragment {
    /** The manager is accepted for the subclasses' constructors; the fragment does not need it. */
    public BaseFragment(FragmentManager fragmentManager) {
    }

    public abstract int setContentView();

    public abstract void initUI();

    public abstract void regUIEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(setContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        regUIEvent();
    }

    public void toastShort(String msg) {
        Context c = getContext();
        if (c != null) Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }
}
