package player

import android.content.Context
import app.cache.RadioRepository
import app.mapper.RadioMapper
import app.podcast.repository.ActionRepository
import com.calteto.core.domain.Radio
import dao.ActionDao
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import media.MediaSessionConnection
import viewmodel.MediaSessionBase
import javax.inject.Inject

/** The radio player: the session's state and metadata, recent plays and the radio's favourite mark. */
@HiltViewModel
class RadioViewModel @Inject constructor(
    @ApplicationContext context: Context,
    mediaSessionConnection: MediaSessionConnection,
    private val radioRepository: RadioRepository,
    private val actionRepository: ActionRepository,
    private val actionDao: ActionDao
) : MediaSessionBase(context, mediaSessionConnection) {

    /** The recently played radios, last played first. */
    suspend fun getRecentRadios(): List<Radio>? = radioRepository.getRecentRadios().map { RadioMapper.toRadio(it) }

    /**
     * Like the favourite mark, plays are written through ActionRepository by radio id.
     */
    suspend fun recordRecentPlay(id: Long) = actionRepository.addPlay(id)

    /**
     * RadioSaveHelper also calls this, from outside the player, through the activity-scoped
     * instance.
     */
    suspend fun addFavorite(id: Long) = actionRepository.addFavorite(id)

    /**
     * Takes the same radio id that observeFavorite watches.
     */
    suspend fun removeFavorite(id: Long) = actionRepository.removeFavorite(id)

    /** A radio without a stored action is not a favourite. */
    fun observeFavorite(id: Long): Flow<Boolean> = actionDao.observeAction(id).map { it?.isFavorite ?: false }
}
