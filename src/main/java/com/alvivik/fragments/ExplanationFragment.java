/*
 * Inflates whatever layout resource id newInstance stored in its arguments, so one class can show
 * several static explanation pages.
 */
package com.alvivik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ExplanationFragment extends Fragment {

  // newInstance constructor for creating fragment with arguments
  public static ExplanationFragment newInstance(int layoutId) {
    ExplanationFragment fragment = new ExplanationFragment();
    Bundle args = new Bundle();
    args.putInt("layoutId", layoutId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    // Arguments are kept when the fragment is recreated, so the layout id survives; 0 is only the
    // fallback when no arguments were set.
    int layoutId = 0;
    if(getArguments()!=null) {
      layoutId = getArguments().getInt("layoutId", 0);
    }
    // Inflate the layout passed in the arguments
    return inflater.inflate(layoutId, container, false);
  }
}
