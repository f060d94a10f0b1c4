/*
 * Gives every fragment the same lifecycle frame. onAttach keeps the host as a BaseActivity,
 * onCreateView inflates the subclass layout, binds it and calls init, and onDestroyView unbinds
 * it.
 */
package com.jiacaizichan.baselibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jiacaizichan.baselibrary.activity.BaseActivity;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()}, binds the views (unbound in
 * onDestroyView), then calls {@link #init(Bundle)}. The host must be a {@link BaseActivity}.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity mActivity;
    private Unbinder unbinder;

    /**
     * 宿主 Activity 实现的标记接口
     */
    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // init runs every time the view is recreated, after binding, so the bound views can be
        // used.
        init(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    public Context getFragmentContext() {
        return getActivity();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
