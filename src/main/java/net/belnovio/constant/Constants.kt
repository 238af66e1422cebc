/*
 * Endpoint URLs of one service that differ only in their fungsi query value; fragments fetch JSON
 * lists from them.
 */
package net.belnovio.constant

const val LINK_LATEST = "https://wallpapers.example/?app_id=YOUR_APP_ID&fungsi=latest"
const val LINK_SETTINGS = "https://wallpapers.example/?app_id=YOUR_APP_ID&fungsi=setting"
const val LINK_CATEGORY = "https://wallpapers.example/?app_id=YOUR_APP_ID&fungsi=category"
const val LINK_UPDATE = "https://wallpapers.example/?app_id=YOUR_APP_ID&fungsi=notif"
