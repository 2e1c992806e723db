// Stand-in for Play's review info.
package review

class ReviewInfo
