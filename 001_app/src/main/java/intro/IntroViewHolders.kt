package intro

import androidx.recyclerview.widget.RecyclerView
import app.holder.ItemIntroBinding

/** Holds an intro page. */
class IntroViewHolder(val binding: ItemIntroBinding) : RecyclerView.ViewHolder(binding.root)

/** Holds the full-screen native ad page. */
class AdViewHolder(val binding: IntroAdPageBinding) : RecyclerView.ViewHolder(binding.root)
