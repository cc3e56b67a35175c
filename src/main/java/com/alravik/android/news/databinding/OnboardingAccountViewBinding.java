/*
 * Binds the onboarding_account_view layout. inflate turns the layout into views and hands the root
 * to bind, which finds seven child views by id and keeps them in final fields. The first id that
 * is not found stops binding with an exception that names it.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.news.R;

public final class OnboardingAccountViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView signin;

  @NonNull
  public final TextView special;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private OnboardingAccountViewBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull TextView header, @NonNull Button positiveButton, @NonNull TextView signin,
      @NonNull TextView special, @NonNull TextView subheader, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.header = header;
    this.positiveButton = positiveButton;
    this.signin = signin;
    this.special = special;
    this.subheader = subheader;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which is then added by
    // hand. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.onboarding_account_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingAccountViewBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so the failure message can name the view that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below.
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.signin;
      TextView signin = rootView.findViewById(id);
      if (signin == null) {
        break missingId;
      }

      id = R.id.special;
      TextView special = rootView.findViewById(id);
      if (special == null) {
        break missingId;
      }

      id = R.id.subheader;
      TextView subheader = rootView.findViewById(id);
      if (subheader == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new OnboardingAccountViewBinding((LinearLayout) rootView, body, header,
          positiveButton, signin, special, subheader, title);
    }
    // getResourceName gives the package, type and entry name of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
