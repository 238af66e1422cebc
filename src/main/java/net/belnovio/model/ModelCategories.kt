/*
 * One category: its name, its image URL, and the link its wallpaper grid loads.
 */
package net.belnovio.model

data class ModelCategories(val category_name: String, val category_image: String, val category_url: String)
