// Stand-in for a delivered payload.
package payloads

class Payload
