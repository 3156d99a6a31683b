package cog.pplicationmusic.myapplicationmusic.data.admin

// Fragments that are joined into the remote config URL
interface apiw {
    /**
     * Joined in mainsplach in a fixed order to form the welcome-image URL, so any edit here
     * changes that request.
     */
    companion object {
        val aavs = "sampleowner"
        val anemes = "https:"
        val appne = "openapp"
        val bih = "."
        val giond = "githubusercontent"
        val hch = "/"
        val minor = "master"
        val moc = "com"
        val nswo = "aq"
        val rows = "raw"
        val tids = "shopapp"
    }
}
