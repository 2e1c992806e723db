// Stand-in for a match target and a candidate, equal by value.
package matching

interface MatchTarget

data class MatchCandidate(val value: Any?) : MatchTarget
