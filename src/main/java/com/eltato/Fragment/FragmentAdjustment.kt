/*
 * Builds the Adjustment tab. Two header buttons switch between the lab's media page and the
 * phone's, a radio group filters by Image, Video or All, and a switch turns on multi-selection.
 * Every change rebuilds the child page through showPage. The switch writes "yes" or "" into the
 * current page's Prefs flag and then calls the activity's hidebotomview with "reset".
 */
package com.eltato.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Switch
import androidx.fragment.app.Fragment
import com.app.attendance.utils.Prefs
import com.eltato.FragmentAppImageVideos
import com.eltato.FragmentDeviceImageVideos
import com.eltato.LeaveFeddbackActivity
import com.eltato.MainActivity
import com.eltato.R

/**
 * The Adjustment tab: the lab's media or the phone's, filtered by type, with a switch for picking
 * several to share, and the way to the feedback form.
 */
class FragmentAdjustment : Fragment() {
    private var root: View? = null
    /**
     * True while the lab page is shown; it decides both which page is built and which Prefs flag
     * the switch writes.
     */
    private var labPage = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_adjustment, container, false)
        root!!.findViewById<View>(R.id.tv_lab).setOnClickListener { labPage = true; showPage() }
        root!!.findViewById<View>(R.id.tv_phone).setOnClickListener { labPage = false; showPage() }
        root!!.findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { _, _ -> showPage() }
        // The pages' adapters read these Prefs on every tap: non-blank means a tap selects.
        root!!.findViewById<Switch>(R.id.switch_select).setOnCheckedChangeListener { _, isChecked ->
            val prefs = Prefs(requireContext())
            if (labPage) prefs.multiselectionapp = if (isChecked) "yes" else "" else prefs.multiselectiondevice = if (isChecked) "yes" else ""
            (activity as MainActivity).hidebotomview(0, "", "reset")
        }
        root!!.findViewById<View>(R.id.tv_feedback).setOnClickListener {
            startActivity(Intent(activity, LeaveFeddbackActivity::class.java))
        }
        showPage()
        return root
    }

    private fun showPage() {
        val type = when (root!!.findViewById<RadioGroup>(R.id.rg_type).checkedRadioButtonId) {
            R.id.rb_image -> "Image"
            R.id.rb_video -> "Video"
            else -> "All"
        }
        // When the switch was on, unchecking it here runs its listener, which clears the current
        // page's flag and calls hidebotomview, so a new page starts in single-tap mode.
        root!!.findViewById<Switch>(R.id.switch_select).isChecked = false
        root!!.findViewById<View>(R.id.tv_lab).setBackgroundResource(if (labPage) R.color.orange else R.color.colorPrimary)
        root!!.findViewById<View>(R.id.tv_phone).setBackgroundResource(if (labPage) R.color.colorPrimary else R.color.orange)
        // A new fragment is made on every call and replaces whatever is in child_container; with
        // no radio button checked, the filter is "All".
        val page = if (labPage) FragmentAppImageVideos(type) else FragmentDeviceImageVideos(type)
        childFragmentManager.beginTransaction().replace(R.id.child_container, page).commit()
    }
}
