/*
 * A single dashboard tile with a fixed layout. An icon comes first, then a small title, a bold
 * headline value and, if one is given, a subtitle line. The caller chooses the background color.
 */
package com.obnolio.readzen.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * One tile of the dashboard's bento grid: icon, title, a large value and an optional subtitle.
 */
@Composable
fun BentoCard(
    title: String,
    value: String,
    icon: ImageVector,
    backgroundColor: Color,
    subtitle: String? = null,
) {
    // The 6dp outer padding on every card adds up to a 12dp gap between neighbouring tiles in the
    // grid.
    Card(
        modifier = Modifier.fillMaxWidth().padding(6.dp),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = backgroundColor)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // contentDescription is null, so screen readers skip the icon and read the title and
            // value instead.
            Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(Modifier.height(8.dp))
            Text(title, style = MaterialTheme.typography.labelMedium)
            Text(value, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            // Only null leaves out the third line. An empty subtitle string still takes up an
            // empty bodySmall line.
            if (subtitle != null) {
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
