/*
 * Maps the ads code's resource references onto the application module's generated R class, so code
 * written against com.testads.sdk.R resolves to the same integer ids the app's resources carry.
 * Each nested object mirrors one resource type, and every entry re-exports the app's constant of
 * the same name. Because the values are const, the compiler inlines them at each use, which works
 * only while the app's R fields stay compile-time constants.
 */
package com.testads.sdk

import com.brilaro.aifaceswap.R as AppR

/**
 * The ads module's resources. The module's layouts, styles and drawables are compiled with the
 * app's resources (001_app/src/main/res), so each id here is the app's id of the same name.
 */
object R {
    /**
     * Layout ids the ads dialogs inflate; a name added here must exist in the app's res/layout, or
     * this file stops compiling.
     */
    object layout {
        const val app_transfer_dialog_one = AppR.layout.app_transfer_dialog_one
        const val app_transfer_dialog_two = AppR.layout.app_transfer_dialog_two
        const val app_transfer_dialog_three = AppR.layout.app_transfer_dialog_three
        const val app_transfer_dialog_four = AppR.layout.app_transfer_dialog_four
        const val app_update_dialog_two = AppR.layout.app_update_dialog_two
        const val app_update_dialog_four = AppR.layout.app_update_dialog_four
        const val app_update_dialog_five = AppR.layout.app_update_dialog_five
        const val app_update_dialog_seven = AppR.layout.app_update_dialog_seven
        const val app_update_dialog_eight = AppR.layout.app_update_dialog_eight
        const val loading_ads_dialog_sdk = AppR.layout.loading_ads_dialog_sdk
        const val welcome_back_dialog_sdk = AppR.layout.welcome_back_dialog_sdk
    }

    object style {
        const val AppTransferDialog = AppR.style.AppTransferDialog
        const val full_screen_dialog = AppR.style.full_screen_dialog
    }

    /**
     * View ids the dialog code finds in the inflated layouts; renaming a view in the XML means
     * renaming its entry here too.
     */
    object id {
        const val appIcon = AppR.id.appIcon
        const val btnCancel = AppR.id.btnCancel
        const val btnClose = AppR.id.btnClose
        const val btnDismiss = AppR.id.btnDismiss
        const val btnDownload = AppR.id.btnDownload
        const val btnLater = AppR.id.btnLater
        const val btnUpdate = AppR.id.btnUpdate
        const val infoIcon = AppR.id.infoIcon
        const val progressBar2 = AppR.id.progressBar2
        const val root_view = AppR.id.root_view
        const val topText = AppR.id.topText
        const val tvBody = AppR.id.tvBody
        const val tvCountDown = AppR.id.tvCountDown
        const val tvRemindLater = AppR.id.tvRemindLater
        const val tvTitle = AppR.id.tvTitle
    }

    object drawable {
        const val dialog_three_image = AppR.drawable.dialog_three_image
        const val dialog_three_image_dark = AppR.drawable.dialog_three_image_dark
        const val ic_app_transfer_dark = AppR.drawable.ic_app_transfer_dark
        const val ic_app_transfer_light = AppR.drawable.ic_app_transfer_light
    }
}
