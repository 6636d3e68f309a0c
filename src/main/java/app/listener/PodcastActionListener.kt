/*
 * Declares podcast callbacks: a tap that does nothing by default, and a required delete.
 */
package app.listener

import com.calteto.core.domain.Podcast

interface PodcastActionListener {

    fun onPodcastClick(podcast: Podcast) {}

    fun onPodcastDelete(podcast: Podcast)
}
