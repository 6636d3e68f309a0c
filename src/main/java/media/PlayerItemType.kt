package media

/** Kind of item the player holds; its name is what CurrentRadioStore persists. */
enum class PlayerItemType {
    /**
     * Names are parcelled and persisted, so renaming a constant breaks valueOf on stored or sent
     * values.
     */
    PODCAST, RADIO, INVALID
}
