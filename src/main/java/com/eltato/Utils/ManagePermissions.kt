/*
 * Requests runtime permissions for one activity over a fixed list and request code.
 * checkPermissions adds up the checkSelfPermission results and asks for the whole list unless the
 * sum equals PERMISSION_GRANTED. Otherwise it only shows a toast. The system's answer arrives in
 * the activity, which must pass it to processPermissionsResult; that method applies the same sum
 * rule to grantResults. equals and hashCode are built from the activity, the list and the code.
 */
package com.eltato.Utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class ManagePermissions
    (val activity: Activity, val list: List<String>, val code: Int) {

    // Check permissions at runtime
    fun checkPermissions() {
        // GRANTED is 0 and DENIED is -1, so the sum is 0 only when every permission is granted.
        // For example, three permissions with one denied sum to -1 and trigger a request. An empty
        // list sums to 0 and shows the toast.
        if (isPermissionsGranted() != PackageManager.PERMISSION_GRANTED) {
            requestPermissions();

        } else {
            Toast.makeText(activity, "Permissions already granted.", Toast.LENGTH_SHORT).show()
        }
    }

    // Check permissions status
    private fun isPermissionsGranted(): Int {
        var counter = 0;
        for (permission in list) {
            counter += ContextCompat.checkSelfPermission(activity, permission)
        }
        return counter;
    }

    // Find the first denied permission
    private fun deniedPermission(): String {
        // Checks the list in order and returns the first denied permission, or "" when none is
        // denied.
        for (permission in list) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) == PackageManager.PERMISSION_DENIED
            ) return permission
        }
        return ""
    }

    // Show alert dialog to request permissions
    private fun showAlert(message: String) {
        val builder = AlertDialog.Builder(activity);
        builder.setTitle("Need permission");
        builder.setMessage(message);

        builder.setPositiveButton("Ok", object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {
                // Asks again for the full list, not only the denied permission.
                requestPermissions();
            }
        })
        // A null listener means the button just dismisses the dialog.
        builder.setNeutralButton("Cancle", null);
        val dialog = builder.create();
        dialog.show();
    }

    private fun requestPermissions() {
        // Returns at once; the result comes later in the activity's onRequestPermissionsResult,
        // tagged with code.
        ActivityCompat.requestPermissions(
            activity,
            list.toTypedArray(), code
        );
    }

    // Uses the same sum rule as isPermissionsGranted. An empty grantResults, a dismissed request,
    // returns false. requestCode is not compared.
    fun processPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        var result = 0;

        if (grantResults.isNotEmpty()) {
            for (item in grantResults) {
                result += item;
            }
        }
        if (grantResults.isNotEmpty() && result == PackageManager.PERMISSION_GRANTED) return true;
        return false;
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because javaClass is compared, an instance of a subclass never equals a
        // ManagePermissions instance.
        if (javaClass != other?.javaClass) return false

        other as ManagePermissions

        if (activity != other.activity) return false
        if (list != other.list) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        var result = activity.hashCode()
        result = 31 * result + list.hashCode()
        result = 31 * result + code
        return result
    }
}
