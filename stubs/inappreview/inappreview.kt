// Stand-in for the in-app review plugin, which keeps the review info it got.
package inappreview

import review.ReviewInfo

class InAppReviewPlugin { var reviewInfo: ReviewInfo? = null }
