/*
 * Requests a 320x50 Nimbus banner for a placement into the given container, then shows or hides
 * that container depending on the outcome. show first tries to attach the user's age and gender as
 * targeting data, then builds the request and passes it to showAd with a listener. That listener
 * makes the container visible once an ad renders and hides it on error.
 */
package com.calteto.syrifen_kernel.utils

import android.view.View
import android.view.ViewGroup
import com.adsbynimbus.NimbusAdManager
import com.adsbynimbus.NimbusError
import com.adsbynimbus.openrtb.request.Format
import com.adsbynimbus.openrtb.request.User
import com.adsbynimbus.render.AdController
import com.adsbynimbus.request.NimbusRequest
import com.adsbynimbus.request.NimbusResponse
import com.calteto.syrifen_kernel.managers.RealmManager
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.util.Calendar

class NimbusBannerAds(val view:ViewGroup) {
    fun show(position:String){
        try {
            val nimbusAdManager = NimbusAdManager()

            // This inner try means a missing user or an unparsable birthday only skips targeting;
            // the banner is still requested below.
            try {
                if(RealmManager.realmManager().user !=null){
                    val gender:String = RealmManager.realmManager().user.attributes.gender

                    val dateText = RealmManager.realmManager().user.attributes.birthday
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")

                    // The birthday must be in yyyy-MM-dd form, or parse throws and the catch below
                    // handles it.
                    val dateObj = dateFormat.parse(dateText)

                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = dateObj.time


                    val now = LocalDate.now()
                    // Calendar months are zero-based, LocalDate months start at 1
                    val dob = LocalDate.of(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )

                    // Only whole years count, so a birthday one day short of its 34th anniversary
                    // yields 33.
                    val age = Period.between(dob , now).years

                    // This is set on the NimbusAdManager class rather than on the local instance,
                    // so it also applies to requests made outside this call.
                    NimbusAdManager.setUser(User(age, null, 0 , gender))
                }

            }catch (e:Exception){
                e.printStackTrace()
            }


            val request =
                NimbusRequest.forBannerAd(position, Format.BANNER_320_50)
            request.configureViewability("Adsbynimbus", "2.5.0");
            // The same view is both the render target and what the listener shows or hides.
            nimbusAdManager.showAd(request,20,view,object : NimbusAdManager.Listener {
                override fun onAdResponse(response: NimbusResponse)
                {
                    super.onAdResponse(response)

                }

                override fun onAdRendered(controller: AdController)
                {
                    view.visibility = View.VISIBLE

                }

                override fun onError(error: NimbusError)
                {
                    super.onError(error)
                    // Hiding on error keeps an empty banner slot from taking up layout space.
                    view.visibility = View.GONE
                }
            })


        }catch (e: java.lang.Exception){
            // Failures in building or sending the request are only logged, and the container's
            // visibility is left as it was.
            e.printStackTrace()
        }
    }
}
