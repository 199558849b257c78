#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 color = texture(Sampler0, texCoord0);
    // Part of the way toward sepia of the same brightness.
    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec3 rgb = mix(color.rgb, grey * vec3(1.07, 0.94, 0.74), 0.45);
    // Faded toward a pale haze.
    rgb = mix(rgb, vec3(0.9, 0.86, 0.8), 0.15);
    // Soft vignette: darker toward the edges.
    rgb *= 1.0 - 0.6 * smoothstep(0.35, 0.75, distance(texCoord0, vec2(0.5)));
    fragColor = vec4(rgb, color.a) * ColorModulator;
}
