// Stand-in for a payload dispatcher's receiver, handed in by the dispatcher.
package delivery

import payloads.Payload

class Dispatcher {
    fun interface Receiver { fun receive(payload: Payload?) }
}
