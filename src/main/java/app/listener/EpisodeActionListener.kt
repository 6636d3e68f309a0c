/*
 * Callback that receives the Episode whose row the user tapped.
 */
package app.listener

import com.calteto.core.domain.Episode

interface EpisodeActionListener {

    fun onEpisodeClicked(episode: Episode)
}
