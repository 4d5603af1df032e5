package com.draralio.sdk.uibase.ui;

import androidx.fragment.app.Fragment;

/** Base of the SDK's pages. */
public abstract class BaseFragment extends Fragment {
}
