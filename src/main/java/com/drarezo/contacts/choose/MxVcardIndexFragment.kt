/*
 * Entry screen of a contact chooser that offers a search bar and shortcuts to the organization,
 * groups, focused contacts, app and service screens. Every click handler reads the selection
 * settings from env() and then does one of two things: it starts V5SearchActivity with those
 * settings, or it pushes a child fragment through env().addFragment. When env() allows a custom
 * title, the toolbar is retitled first. The data and refresh overrides inherited from
 * McChooseFragment have empty bodies, so selection changes never redraw this screen.
 */
package com.drarezo.contacts.choose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarezo.base.BaseActivity
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.contacts.fragment.OrganizationFragment
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PContactsFragmentMxVcardIndexBinding
import com.drarezo.search.V5SearchActivity

class MxVcardIndexFragment : McChooseFragment() {
    /**
     * Assigned in createView and read by every handler set up in doOnViewCreated, so createView
     * must run first or the lateinit access throws.
     */
    private lateinit var binding: PContactsFragmentMxVcardIndexBinding

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PContactsFragmentMxVcardIndexBinding.inflate(inflater, container, false)
        // Keeps the root in the inherited fragmentView as well as returning it, so both refer to
        // the same view.
        fragmentView = binding.root
        return fragmentView
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.includeSearchView.searchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Copies the mode and limits from env() into the search intent (multi-select, min
                // and max count, action type, canChooseOwn), so picking from search follows the
                // same rules as this screen.
                val intent = V5SearchActivity.IntentBuilder(context)
                    .toSelect()
                    .multiSelect(env().isMultiple())
                    .minSelectedCount(env().minSelectedCount())
                    .maxSelectedCount(env().maxSelectedCount())
                    .selectActionType(env().actionType)
                    .canChooseOwn(env().canChooseOwn())
                    .maxVisibleCount(8)
                    .supportSearchRecentSession(false)
                    .type(64)
                    .get()
                // Fragment arguments, when present, are merged after the builder has run, so a key
                // set by both ends up with the argument's value.
                arguments?.let {
                    intent.putExtras(it)
                }
                // Started from the activity rather than the fragment, so the result for request
                // code 1 is delivered to the host activity's onActivityResult.
                requireActivity().startActivityForResult(intent, ChooseEnv.SEARCH_SELECT_RESULT_CODE)
            }
        })
        binding.organizationItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each handler casts the host to BaseActivity; any other host throws
                // ClassCastException as soon as a custom title is applied.
                if (env().supportCustomTitle()) {
                    (requireActivity() as BaseActivity<*>).setToolbarTitle(R.string.p_contacts_organization)
                }
                val organizationFragment: OrganizationFragment =
                    OrganizationFragment.newInstance(if (env().isMultiple()) 2 else 1)
                // Only the organization screen is handed this fragment's argument Bundle; the
                // group, focused, app and service screens get none here.
                arguments?.let {
                    organizationFragment.arguments = it
                }
                env().addFragment(organizationFragment)
            }
        })
        binding.groupItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (env().supportCustomTitle()) {
                    // The title depends on onlySelectUser: with it set the group strings for
                    // selecting from groups are used, otherwise the "my group" string.
                    if (env().onlySelectUser()) {
                        (requireActivity() as BaseActivity<*>).setToolbarTitle(R.string.p_contacts_select_from_groups)
                    } else {
                        (requireActivity() as BaseActivity<*>).setToolbarTitle(R.string.p_contacts_select_my_group)
                    }
                }
                val groupFragment: GroupsFragment =
                    GroupsFragment.newInstance()
                env().addFragment(groupFragment)
            }
        })
        binding.focusedItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (env().supportCustomTitle()) {
                    (requireActivity() as BaseActivity<*>).setToolbarTitle(R.string.p_contacts_focused)
                }
                val focusedFragment: SpecialContactsFragment =
                    SpecialContactsFragment.newInstance()
                env().addFragment(focusedFragment)
            }
        })

        binding.appLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (env().supportCustomTitle()) {
                    (requireActivity() as BaseActivity<*>).setToolbarTitle(R.string.p_app_center)
                }
                val appChooseFragment: AppChooseFragment =
                    AppChooseFragment().newInstance()
                env().addFragment(appChooseFragment)
            }
        })

        binding.serviceNoLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (env().supportCustomTitle()) {
                    (requireActivity() as BaseActivity<*>).setToolbarTitle(R.string.service_add)
                }
                val appChooseFragment: ServiceNoChooseFragment =
                    ServiceNoChooseFragment().newInstance()
                env().addFragment(appChooseFragment)
            }
        })
    }

    override fun fetchData() {

    }

    override fun notifyDataSetChanged() {

    }

    override fun notifyItemChange(item: SelectedItem) {

    }

    override fun setMultiMode(multiple: Boolean) {

    }
}
