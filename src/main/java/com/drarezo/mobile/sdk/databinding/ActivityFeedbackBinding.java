/*
 * Binds the feedback layout, whose root is a ScrollView. inflate loads the layout and hands the
 * root to bind, which finds the commit button, input field, recycler list and word-count label by
 * id. bind throws, naming the first id it cannot find. The root also fills the public scrollView
 * field, so getRoot and scrollView return the same object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final McButton commit;

    @NonNull
    public final EditText inputFeedback;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Not looked up by id: bind assigns it the root itself, making it the same instance as
     * rootView.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView wordCount;

    private ActivityFeedbackBinding(@NonNull ScrollView rootView, @NonNull McButton commit,
                                    @NonNull EditText inputFeedback, @NonNull RecyclerView recyclerView,
                                    @NonNull ScrollView scrollView, @NonNull TextView wordCount) {
        this.rootView = rootView;
        this.commit = commit;
        this.inputFeedback = inputFeedback;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.wordCount = wordCount;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here; attachment, when requested, happens through
        // addView afterwards, so bind still receives the inflated root.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            // Lookups stop at the first null, so if commit is absent the message names R.id.commit
            // and nothing later is checked.
            id = R.id.commit;
            McButton commit = rootView.findViewById(id);
            if (commit == null) {
                break missingId;
            }

            id = R.id.input_feedback;
            EditText inputFeedback = rootView.findViewById(id);
            if (inputFeedback == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast sits between lookups, so a root that is not a ScrollView fails with
            // ClassCastException before word_count is checked.
            ScrollView scrollView = (ScrollView) rootView;

            id = R.id.word_count;
            TextView wordCount = rootView.findViewById(id);
            if (wordCount == null) {
                break missingId;
            }

            return new ActivityFeedbackBinding((ScrollView) rootView, commit, inputFeedback,
                    recyclerView, scrollView, wordCount);
        }
        // Reached only through a break, with id still holding the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
